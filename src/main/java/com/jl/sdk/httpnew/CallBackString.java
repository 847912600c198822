package com.jl.sdk.httpnew;

/**
 * Answers of JlSDK's requests, on the main thread.
 */
public interface CallBackString {
    void onFailure(int errorNo, String strMsg);

    void onResponse(String response);
}
