/* Stand-in for the UC game SDK (channel sign-in and billing), which no registry serves. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT
}
