/*
 * Init outcome callback: Success or fail, each with a message.
 */
package com.jl.sdk.common;

public interface InitListener {
    void Success(String msg);

    void fail(String msg);
}
