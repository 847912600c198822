/*
 * Static fields that carry the SDK session between calls: the game id and key, init results such
 * as Sessid, Token and initMap's qq, and the logged-in uid and gametoken.
 */
package com.jl.sdk.config;

import java.util.HashMap;

public class AppConfig {
    /** Kept by JlSDK.startFusionInit; login and pay send them. */
    public static int appId;
    public static String appKey;
    public static String Sessid;
    public static String Token;
    public static HashMap<String, String> initMap = new HashMap<>();
    public static boolean show;
    public static String gametoken;
    public static String time;
    public static String uid;
    public static String USERURL;
    public static String ORDERURL;
    public static String userName;
}
