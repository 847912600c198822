/*
 * Single-method callback; callers cast its untyped result, e.g. to LoginMessageinfo.
 */
package com.jl.sdk.common;

public interface ApiListenerInfo {
    void onSuccess(Object obj);
}
