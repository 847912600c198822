/*
 * Robolectric tests that drive FApi and AppActivity against a local HTTP backend, started once per
 * class on the config's port. They poll the main looper until the asynchronous JlSDK answers
 * arrive. Tests that start the game reset AppConfig.uid and wait for a new one, so a finished
 * login marks the game ready; closeGame tears the activity down after each test. The init test
 * stops the backend and restarts it in finally. Assertions read side effects: AppConfig fields,
 * preferences, toasts, logs under the kk and UCGameSdk tags, and next started activities.
 */
package com.jl.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.BackendStub;

import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;
import com.sun.net.httpserver.HttpServer;

import hm.gyswz.aligames.R;

import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.QuickSplashActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's flows as AppActivity and the game run them, against the UC SDK and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class FApiTest {

    /** The port of the url in assets/jl_config.json. */
    private static final int PORT = 18080;
    /**
     * Static and non-final because the init test stops it and assigns a fresh server, which later
     * tests use.
     */
    private static HttpServer backend;
    /**
     * Set by startGame and the init test. destroyedGameGetsNoMoreEvents tears it down itself and
     * nulls it, so closeGame skips it.
     */
    private ActivityController<AppActivity> game;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStub.start(PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop(0);
    }

    @After
    public void closeGame() {
        if (game != null) {
            // Follows the lifecycle order so FApi gets onPause, onStop and onDestroy for the
            // activity.
            game.pause().stop().destroy();
        }
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds. Each round runs queued main-looper
     * tasks so the callbacks JlSDK posts from its thread get delivered; the final assert fails on
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Matches substrings, so a prefix such as "'orderId':'O" matches any order id that starts with
     * O.
     */
    private static boolean logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(part));
    }

    private AppActivity startGame(Intent intent) throws InterruptedException {
        // Cleared first so the wait below sees the uid written by this launch's login, not one
        // left from an earlier test.
        AppConfig.uid = null;
        // setup() runs create, start and resume, which starts init and then login.
        game = Robolectric.buildActivity(AppActivity.class, intent).setup();
        await(() -> AppConfig.uid != null);
        return game.get();
    }

    @Test
    public void gameOpensFromSplashStartsSdkAndLogsIn() throws Exception {
        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Agreeing on the splash dialog starts AppActivity; that intent then launches the game as
        // the system would.
        AppActivity activity = startGame(shadowOf(splash).getNextStartedActivity());
        assertTrue(logged("kk", "--初始化成功--"));
        assertTrue(logged("kk", "login success uid " + AppConfig.uid));
        // After login the game opens JlUserinfoActivity, so it is the next started activity.
        assertEquals(JlUserinfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initStoresSessionAndFailsOnRefusalOrNoServer() throws Exception {
        // A one-slot array lets the listener write a result that the lambda in await can read.
        String[] result = new String[1];
        InitListener listener = new InitListener() {
            @Override
            public void Success(String msg) {
                result[0] = msg;
            }

            @Override
            public void fail(String msg) {
                result[0] = msg;
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        // Cleared so the check below proves this init stored a session.
        AppConfig.Sessid = null;
        FApi.initInterface(context, FApi.gameId, "a1b2c3d4e5f6", listener);
        await(() -> result[0] != null);
        assertEquals("success", result[0]);
        assertEquals(FApi.gameId, AppConfig.appId);
        assertEquals("a1b2c3d4e5f6", AppConfig.appKey);
        // The stub backend accepts this key, and a successful init fills Sessid, Token and the qq
        // entry of initMap.
        assertFalse(AppConfig.Sessid.isEmpty() || AppConfig.Token.isEmpty() || AppConfig.initMap.get("qq").isEmpty());

        result[0] = null;
        // An empty key is refused, so the listener gets fail.
        FApi.initInterface(context, FApi.gameId, "", listener);
        await(() -> result[0] != null);
        assertEquals("fail", result[0]);

        // With the backend down, launching the game makes init fail and show the toast. finally
        // restarts the server on the same port for the other tests.
        backend.stop(0);
        try {
            game = Robolectric.buildActivity(AppActivity.class).setup();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("初始化失败: fail", ShadowToast.getTextOfLatestToast());
        } finally {
            backend = BackendStub.start(PORT);
        }
    }

    @Test
    public void loginGivesUserAndOpensPageAndRefusalGivesFail() throws Exception {
        AppActivity activity = startGame(null);
        // Consumes the page opened by the startup login so the next read sees the one opened by
        // the login below.
        shadowOf(activity).getNextStartedActivity();
        LoginMessageinfo[] got = new LoginMessageinfo[1];
        ApiListenerInfo listener = obj -> got[0] = (LoginMessageinfo) obj;
        FApi.login(activity, FApi.gameId, "a1b2c3d4e5f6", listener);
        await(() -> got[0] != null);
        assertEquals("success", got[0].getResult());
        assertEquals(AppConfig.uid, got[0].getUid());
        assertEquals(AppConfig.gametoken, got[0].getGametoken());
        String base = "http://127.0.0.1:" + PORT + "/";
        assertEquals(base + "game/" + AppConfig.uid, activity.getSharedPreferences("gameuser", 0).getString("gameurl", null));
        JlUserinfoActivity page = Robolectric.buildActivity(JlUserinfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The opened page loads base + "valid/" + uid.
        assertEquals(base + "valid/" + AppConfig.uid, shadowOf(web).getLastLoadedUrl());

        got[0] = null;
        // An empty login data object has no sid, so the listener gets result fail and a toast
        // names the cause.
        FApi.logindatasucces(activity, new JSONObject(), listener);
        await(() -> got[0] != null);
        assertEquals("fail", got[0].getResult());
        assertEquals("no sid in the login data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentEndsUnpaidAndRefusedOrderCloses() throws Exception {
        AppActivity activity = startGame(null);
        PaymentInfo info = new PaymentInfo();
        info.setBillno("B1");
        info.setAmount("12.5");
        info.setRoleid("r1");
        String[] got = new String[1];
        FApi.payment(activity, info, obj -> got[0] = (String) obj);
        await(() -> got[0] != null);
        // Nothing pays in the test, so the payment ends with close after the order reaches the
        // channel stub.
        assertEquals("close", got[0]);
        assertTrue(logged("kk", "'orderId':'O"));
        // "12.5" appears with two decimals, "12.50", in the logged order.
        assertTrue(logged("kk", "'orderAmount':'12.50'"));

        got[0] = null;
        // A zero amount is refused, again ending with close and a toast.
        info.setAmount("0");
        FApi.payment(activity, info, obj -> got[0] = (String) obj);
        await(() -> got[0] != null);
        assertEquals("close", got[0]);
        assertEquals("billno is empty or amount is not positive", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backExitsTheGame() throws Exception {
        AppActivity activity = startGame(null);
        activity.onBackPressed();
        // Runs the exit callback posted to the main looper, where AppActivity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAccountClearsGameUserAndLogsInAgain() throws Exception {
        AppActivity activity = startGame(null);
        SharedPreferences gameuser = activity.getSharedPreferences("gameuser", 0);
        gameuser.edit().putString("marker", "old user").apply();
        AppConfig.uid = null;
        FApi.switchAccount(activity);
        await(() -> AppConfig.uid != null);
        // The marker is gone after switchAccount, and the forced logout made AppActivity log in
        // again, as the uid wait shows.
        assertFalse(gameuser.contains("marker"));
    }

    @Test
    public void roleDataReachesSdkAndBadLevelThrows() throws Exception {
        AppActivity activity = startGame(null);
        // All role values are passed as strings; the SDK stub logs them, e.g. roleLevel=12 and
        // zoneName=zone one.
        FApi.setExtData(activity, "enter", "r1", "hero", "12", "s1", "zone one", "0", "0", "", "1700000000", "1700000000");
        assertTrue(logged("UCGameSdk", "roleLevel=12"));
        assertTrue(logged("UCGameSdk", "roleCTime=1700000000"));
        assertTrue(logged("UCGameSdk", "zoneName=zone one"));
        // A non-numeric level makes setExtData throw NumberFormatException.
        assertThrows(NumberFormatException.class, () ->
                FApi.setExtData(activity, "enter", "r1", "hero", "twelve", "s1", "zone one", "0", "0", "", "1700000000", "1700000000"));
    }

    @Test
    public void destroyedGameGetsNoMoreEvents() throws Exception {
        AppActivity activity = startGame(null);
        // Torn down by hand and nulled so closeGame does not destroy it twice.
        game.pause().stop().destroy();
        game = null;
        boolean[] exited = new boolean[1];
        FApi.exit(activity, msg -> exited[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        // Exit after destroy must not call back, even after idle runs anything already posted.
        assertFalse(exited[0]);
    }

    @Test
    public void subZeroAndDotKeepsWholeNumbersAndDropsTrailingZeros() {
        // Trailing zeros after a point go, then a bare point: "12.300" gives "12.3" and "12.00"
        // gives "12". Without a point, "10" keeps its zero, ".5" stays as is, and null throws
        // NullPointerException.
        assertEquals("12.3", FApi.subZeroAndDot("12.300"));
        assertEquals("12", FApi.subZeroAndDot("12.00"));
        assertEquals("10", FApi.subZeroAndDot("10"));
        assertEquals(".5", FApi.subZeroAndDot(".5"));
        assertThrows(NullPointerException.class, () -> FApi.subZeroAndDot(null));
    }
}
