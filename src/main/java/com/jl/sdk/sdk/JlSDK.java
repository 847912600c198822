/*
 * The three public calls all funnel into post. It builds the url from the config's base plus a
 * path and encodes the name/value pairs as a form body on a new thread. It then hands the status
 * and text back through CallBackString on the main looper.
 */
package com.jl.sdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jl.fsdk.utils.ConfigUtils;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Client of the game's login and pay backend, whose base url is the config's "url". Each call
 * POSTs its arguments as form fields on a background thread and answers on the main thread.
 */
public class JlSDK {

    /**
     * Eagerly built single instance; JlSDK has no fields of its own, so its state lives in
     * AppConfig.
     */
    private static final JlSDK instance = new JlSDK();

    public static JlSDK get() {
        return instance;
    }

    /**
     * The id and key are stored before the request goes out, so AppConfig holds them even when
     * init fails.
     */
    public void startFusionInit(Context context, int gameId, String gameKey, String agent, CallBackString callBack) {
        AppConfig.appId = gameId;
        AppConfig.appKey = gameKey;
        post(context, "init", callBack, "appid", String.valueOf(gameId), "appkey", gameKey, "agent", agent);
    }

    public void startFusionLogin(Context context, int appId, String appKey, String agent, String data, String ext, CallBackString callBack) {
        post(context, "login", callBack, "appid", String.valueOf(appId), "appkey", appKey, "agent", agent, "data", data, "ext", ext);
    }

    public void startFusionPay(Context context, int appId, String appKey, String agent, String uid, String billno, String amount,
                               String extrainfo, String serverid, String istest, String rolename, String rolelevel, String roleid,
                               String ext, CallBackString callBack) {
        post(context, "pay", callBack, "appid", String.valueOf(appId), "appkey", appKey, "agent", agent, "uid", uid,
                "billno", billno, "amount", amount, "extrainfo", extrainfo, "serverid", serverid, "istest", istest,
                "rolename", rolename, "rolelevel", rolelevel, "roleid", roleid, "ext", ext);
    }

    /**
     * fields alternates names and values, e.g. ("appid","7","agent",null) becomes appid=7&agent=.
     * An odd count throws ArrayIndexOutOfBoundsException inside the thread, which is caught and
     * reported through onFailure with status 0.
     */
    private void post(Context context, final String path, final CallBackString callBack, final String... fields) {
        // The config is read on the calling thread. Without it the url is just the path, e.g.
        // "init", which new URL rejects, so the call fails with status 0.
        JSONObject config = ConfigUtils.getConfigData(context);
        final String url = (config == null ? "" : config.optString("url")) + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    for (int i = 0; i < fields.length; i += 2) {
                        // A null value is sent as an empty field, since URLEncoder.encode throws
                        // on null.
                        String value = fields[i + 1] == null ? "" : fields[i + 1];
                        // Only values go through URLEncoder, which turns spaces into + and escapes
                        // & and =; names are written as given.
                        form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // With output enabled, HttpURLConnection sends the body as a POST.
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
                    // Reading the code sends the request and waits for the answer.
                    code = connection.getResponseCode();
                    // For non-200 answers the status line's phrase, e.g. "Not Found" for 404, is
                    // what onFailure receives.
                    body = connection.getResponseMessage();
                    // Only exactly 200 counts as success; 201 or 204 go to onFailure.
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            // The \A delimiter makes next() return the whole stream as one token.
                            body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, from a bad url to a refused connection, becomes the exception's
                    // text. Code stays 0 unless the response code was already read.
                    body = String.valueOf(e);
                }
                // The inner Runnable can only capture effectively final locals, and code and body
                // are reassigned above.
                final int status = code;
                final String answer = body;
                // Callbacks run on the main looper, so listeners may touch views. The network work
                // runs on its own new thread, one per call.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Status 0 (no answer reached) or any non-200 code goes to onFailure.
                        if (status == HttpURLConnection.HTTP_OK) {
                            callBack.onResponse(answer);
                        } else {
                            callBack.onFailure(status, answer);
                        }
                    }
                });
            }
        }).start();
    }
}
