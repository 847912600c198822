/* Stand-in for the UC game SDK (channel sign-in and billing), which no registry serves. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
