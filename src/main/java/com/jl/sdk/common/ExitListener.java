/*
 * Exit callback; AppActivity finishes itself when ExitSuccess arrives.
 */
package com.jl.sdk.common;

public interface ExitListener {
    void ExitSuccess(String msg);
}
