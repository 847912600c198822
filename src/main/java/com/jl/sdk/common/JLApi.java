package com.jl.sdk.common;

public class JLApi {
    /**
     * Set by the game; FApi calls onLogout after a switch of account.
     */
    public static UserApiListenerInfo userlistenerinfo;
}
