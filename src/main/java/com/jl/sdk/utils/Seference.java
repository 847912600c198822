/*
 * Writes one string into a private SharedPreferences file named by the caller; apply saves it
 * asynchronously.
 */
package com.jl.sdk.utils;

import android.content.Context;

public class Seference {

    private final Context context;

    public Seference(Context context) {
        this.context = context;
    }

    public void savePreferenceData(String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
