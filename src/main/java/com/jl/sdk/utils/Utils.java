package com.jl.sdk.utils;

import android.content.Context;

import com.jl.fsdk.utils.ConfigUtils;

import org.json.JSONObject;

public class Utils {

    /**
     * The config's agent (the channel the game is published on), or "" without a config.
     */
    public static String getAgent(Context context) {
        JSONObject ob = ConfigUtils.getConfigData(context);
        return ob == null ? "" : ob.optString("agent");
    }
}
