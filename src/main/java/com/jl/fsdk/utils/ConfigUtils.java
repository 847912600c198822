package com.jl.fsdk.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Reads the game's config, assets/jl_config.json: gameid, gamekey, agent and the backend's url.
 */
public class ConfigUtils {

    public static JSONObject getConfigData(Context context) {
        try (InputStream in = context.getAssets().open("jl_config.json")) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            // A missing, empty or non-JSON config gives null.
            return null;
        }
    }
}
