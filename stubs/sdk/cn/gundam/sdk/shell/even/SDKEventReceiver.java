/* Stand-in for the UC game SDK (channel sign-in and billing), which no registry serves. */
package cn.gundam.sdk.shell.even;

/**
 * Base of the objects that get the SDK's events: UCGameSdk calls their methods marked with
 * {@link Subscribe}.
 */
public abstract class SDKEventReceiver {
}
