/*
 * Clears a whole private SharedPreferences file by name. getInstance builds a new wrapper on each
 * call, so no instance is shared.
 */
package com.jl.sdk.utils;

import android.content.Context;

public class SeferenceGame {

    private final Context context;

    private SeferenceGame(Context context) {
        this.context = context;
    }

    public static SeferenceGame getInstance(Context context) {
        return new SeferenceGame(context);
    }

    public void clearPreferenceData(String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
