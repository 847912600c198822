/*
 * onCreate first hands the activity to FApi and registers a logout listener. It then reads gamekey
 * from the config and starts init. A successful init triggers login, and a later logout starts
 * login again with the same key. Back press goes through FApi.exit, and each lifecycle and result
 * callback is forwarded to FApi after the framework call.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jl.fsdk.utils.ConfigUtils;
import com.jl.sdk.common.ApiListenerInfo;
import com.jl.sdk.common.ExitListener;
import com.jl.sdk.common.FApi;
import com.jl.sdk.common.InitListener;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.common.UserApiListenerInfo;
import com.jl.sdk.model.LoginMessageinfo;

import org.json.JSONObject;

/**
 * The game's activity. The Cocos2d-x engine that draws the game is not part of this project;
 * this activity does the SDK's part: it starts the SDK, logs in and forwards its lifecycle to FApi.
 */
public class AppActivity extends Activity {

    /**
     * Read once in onCreate and reused by every login, including those after a logout; it is ""
     * when the config is missing.
     */
    private String gameKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FApi.onCreate(this);
        // Set before init so that a logout is answered with another login on this activity.
        JLApi.userlistenerinfo = new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                login();
            }
        };
        JSONObject config = ConfigUtils.getConfigData(this);
        // Without a config the key is "". The tests show the backend refusing that key, so init
        // reports fail and the toast appears.
        gameKey = config == null ? "" : config.optString("gamekey");
        // The tests expect FApi.gameId to be set from the config by the application class before
        // this runs.
        FApi.initInterface(this, FApi.gameId, gameKey, new InitListener() {
            @Override
            public void Success(String msg) {
                login();
            }

            @Override
            public void fail(String msg) {
                // Nothing retries init here; the message, e.g. "fail", follows the fixed prefix.
                Toast.makeText(AppActivity.this, "初始化失败: " + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void login() {
        FApi.login(this, FApi.gameId, gameKey, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                // The cast relies on FApi.login delivering a LoginMessageinfo. The tests look for
                // this log line, e.g. "login success uid 42".
                LoginMessageinfo info = (LoginMessageinfo) obj;
                Log.i("kk", "login " + info.getResult() + " uid " + info.getUid());
            }
        });
    }

    @Override
    public void onBackPressed() {
        FApi.exit(this, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                // Finishing only in the callback means back does nothing until FApi reports the
                // exit. The tests show no callback once the activity is destroyed.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method here calls super before forwarding, so FApi sees the activity
        // already in its new state.
        FApi.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FApi.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FApi.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FApi.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FApi.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FApi.onActivityResult(this, requestCode, resultCode, data);
    }
}
