/*
 * Logout callback; AppActivity answers it by logging in again.
 */
package com.jl.sdk.common;

public interface UserApiListenerInfo {
    void onLogout(Object obj);
}
