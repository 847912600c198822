/*
 * When the app process starts, reads the config JSON through ConfigUtils and copies its "gameid"
 * into FApi.gameId, which FApi.onCreate later passes to the UC SDK.
 */
package com.jl.sdk.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.jl.fsdk.utils.ConfigUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class JlApplication extends Application {

    private HashMap<String,String> map = new HashMap<>();
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appinit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void appinit(){
        JSONObject ob = ConfigUtils.getConfigData(this);
        if (ob != null){
            // optInt gives 0 when the key is absent or not numeric.
            FApi.gameId = ob.optInt("gameid");
        }

    }
}
