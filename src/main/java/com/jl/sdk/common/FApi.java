/*
 * Connects a game to two backends: a fusion server reached through JlSDK, and the UC game SDK. The
 * game calls the static methods here, and a UC event receiver reports results back to it. Login
 * opens the UC login screen; the receiver then sends the returned sid to the fusion server, and
 * that server's answer fills AppConfig and the login listener. Payment first creates an order on
 * the fusion server, keeps its signing values in static fields, and then passes them to the UC pay
 * call, whose events close the pay listener. Listeners wait in static fields until their later
 * event arrives, so onCreate must register the receiver before login, pay or exit can finish, and
 * each new call replaces the previous listener.
 */
package com.jl.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.jl.fsdk.model.Fgpy;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.InitMsg;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Seference;
import com.jl.sdk.utils.SeferenceGame;
import com.jl.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FApi {

    /**
     * Listener for the current payment; payWithThirdPlatform sets it and the receiver's two pay
     * handlers answer it.
     */
    private static ApiListenerInfo pylistener;
    /**
     * Set by login and answered when the receiver gets the UC login result.
     */
    private static ApiListenerInfo loginlistener;
    /**
     * Set by exit and answered only by the receiver's exit handler.
     */
    private static ExitListener mexitlistener;
    /**
     * These four signing values come from the latest fusion order response in createOrder, and
     * payWithThirdPlatform reads them.
     */
    private static String versign;
    private static String veraccountid;
    private static String vernotifyurl;
    private static String versignType;
    /**
     * Created by initInterface; loginSuccess writes gameurl through it, so it stays null until
     * initInterface has run.
     */
    public static Seference seference;
    /**
     * Built and registered in onCreate, unregistered in onDestroy.
     */
    public static SDKEventReceiver receiver;
    /**
     * Filled from the config file by JlApplication and passed to UC in onCreate; it stays 0 if
     * never set.
     */
    public static int gameId;

    /**
     * Creates the shared preference helper, then asks the fusion server to start with the game id,
     * key and the agent value from Utils.getAgent. The gameId parameter shadows the static field
     * and does not change it. The response is parsed into InitMsg, and its session id, token, qq
     * and phone are stored in AppConfig before result is checked, so they are kept even when init
     * is rejected. A true result reports success through initSdk, while a false result, a null
     * response or a failed request reports "fail".
     */
    public static void initInterface(final Context context, final int gameId, final String gameKey, final InitListener listener) {

        seference = new Seference(context);

        JlSDK.get().startFusionInit(context, gameId, gameKey, Utils.getAgent(context), new CallBackString() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                listener.fail("fail");
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        InitMsg initMsg = (InitMsg) JSONParse.parseInitMsg(response);
                        AppConfig.Sessid = initMsg.getSessid();
                        AppConfig.Token = initMsg.getToken();
                        AppConfig.initMap.put("qq", String.valueOf(initMsg.getQq()));
                        AppConfig.initMap.put("phone", String.valueOf(initMsg.getPhone()));
                        if (initMsg.isResult()) {
                            FApi.initSdk(context, listener);
                        } else {
                            listener.fail("fail");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.fail("fail");
                }
            }
        });
    }

    /**
     * Reports success at once; the UC SDK itself is started separately in onCreate.
     */
    public static void initSdk(Context context, InitListener listener) {
        listener.Success("success");

    }

    /**
     * Sends the order to the fusion server using the app id and key held in AppConfig. On a true
     * result, the uid, orderid, payself and purl from the data object go into an Fgpy, and
     * payWithThirdPlatform takes over. A false result shows the server message in a toast; that
     * case, a parse error and a failed request all end with onSuccess("close") on the listener.
     */
    public static void createOrder(final Activity activity,final PaymentInfo mPayInfo, final ApiListenerInfo listener){
        JlSDK.get().startFusionPay(activity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(activity), "", mPayInfo.getBillno(), mPayInfo.getAmount(), mPayInfo.getExtrainfo(), mPayInfo.getServerid(), mPayInfo.getIstest(), mPayInfo.getRolename(), mPayInfo.getRolelevel(), mPayInfo.getRoleid(), "", new CallBackString() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                listener.onSuccess("close");
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Fgpy fgpy= new Fgpy();
                    try{
                        JSONObject responseObject = new JSONObject(response);
                        boolean result = responseObject.optBoolean("result");
                        fgpy.setResult(result);
                        fgpy.setMsg(responseObject.optString("msg"));
                        if (result){
                            JSONObject jsonObject = responseObject.optJSONObject("data");
                            fgpy.setUid(jsonObject.optString("uid"));
                            fgpy.setOrderid(jsonObject.optString("orderid"));
                            fgpy.setPayself(jsonObject.optString("payself"));
                            fgpy.setPurl(jsonObject.optString("purl"));

                            // These must be stored before payWithThirdPlatform reads them; each
                            // later order overwrites them.
                            veraccountid = jsonObject.optString("veraccountId");
                            vernotifyurl = jsonObject.optString("vernotifyUrl");
                            versign = jsonObject.optString("versign");
                            versignType = jsonObject.optString("versignType");

                            payWithThirdPlatform(activity,mPayInfo,fgpy,listener);


                        }else {
                            Toast.makeText(activity,responseObject.optString("msg"),Toast.LENGTH_LONG).show();
                            listener.onSuccess("close");
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                        listener.onSuccess("close");
                    }
                }
            }
        });
    }

    /**
     * Saves the listener for the receiver, then opens the UC login on the UI thread with no extra
     * parameters. The outcome arrives later through the receiver built in onCreate: a sid goes to
     * logindatasucces, and a failure goes to loginFail.
     */
    public static void login(final Activity activity, int gameId, String appKey, ApiListenerInfo listener) {
        loginlistener = listener;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().login(activity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Runs createOrder, which goes on to payWithThirdPlatform; the listener ends with "close" from
     * either the order step or a UC pay event.
     */
    public static void payment(final Activity activity, PaymentInfo paymentInfo, ApiListenerInfo listener) {
        createOrder(activity,paymentInfo,listener);
    }

    /**
     * Saves the listener and opens the UC exit flow on the UI thread; only the receiver's exit
     * handler calls ExitSuccess, and its cancel handler does nothing.
     */
    public static void exit(final Activity activity, ExitListener listener) {
        mexitlistener= listener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 调⽤退出接⼝
                try {
                    UCGameSdk.defaultSdk().exit(activity, null);
                } catch (AliNotInitException e) {
                } catch (AliLackActivityException e) {
                }

            }
        });

    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. When the logout
     * succeeds, the receiver clears the stored game user and notifies JLApi.userlistenerinfo.
     */
    public static void switchAccount(Context context) {
        try {
            UCGameSdk.defaultSdk().logout((Activity) context, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }
    }


    /**
     * Must run before login, pay or exit. It starts the UC SDK in portrait orientation with
     * FApi.gameId, and it registers the receiver that turns UC events into listener calls. The
     * init call is posted to the UI thread, but the receiver is registered on the calling thread
     * straight away.
     */
    public static void onCreate(final Activity activity) {
        Log.i("kk", "onCreate");
        //横竖屏幕
        ParamInfo gpi = new ParamInfo();
        gpi.setGameId(gameId);
        gpi.setOrientation(UCOrientation.PORTRAIT);
        final SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gpi);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                }

            }
        });

        receiver = new SDKEventReceiver()
        {
            @Subscribe(event = 1)
            private void onInitSucc(){
                Log.i("kk", "--初始化成功--");

            }

            @Subscribe(event = 2)
            private void onInitFailed(String msg){
            }
            // Wraps the sid as {"sid": ...} and passes it, with the listener saved by login, to
            // the fusion login request.
            @Subscribe(event = 4)
            private void onLoginSucc(String sid){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sid",sid);
                    logindatasucces(activity,jsonObject,loginlistener);

                }catch (Exception e){

                }

            }

            @Subscribe(event = 5)
            private void onLoginFailed(String msg){
                loginFail(loginlistener);

            }

            // Clears the gameuser preferences that loginSuccess wrote (gameurl) and tells JLApi's
            // user listener.
            @Subscribe(event = 13)
            private void onLogoutSucc(){
                SeferenceGame.getInstance(activity).clearPreferenceData("gameuser");
                JLApi.userlistenerinfo.onLogout("logout");

            }

            @Subscribe(event = 14)
            private void onLogoutFailed(){
            }

            // Answers the listener saved by exit; that listener is null if exit was never called.
            @Subscribe(event = 15)
            private void onExit(String msg){
                mexitlistener.ExitSuccess("exit");

            }

            @Subscribe(event = 16)
            private void onExitCanceled(String msg){
            }

            // This handler and the next both report "close" to the listener saved by
            // payWithThirdPlatform, so only their log lines tell them apart.
            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo orderinfo){
                Log.i("kk", "paySucc" + orderinfo.toString());
                pylistener.onSuccess("close");

            }

            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo orderinfo){
                Log.i("kk", "\u2f40\u4ed8\u754c\u2faf\u5173\u95ed: callback orderInfo = " +
                        "'orderId':'" +
                        orderinfo.getOrderId() + "'" +
                        "'orderAmount':'" +
                        orderinfo.getOrderAmount() + "'" +
                        "'payWay':'" +
                        orderinfo.getPayWay() + "'" +
                        "'payWayName':'" +
                        orderinfo.getPayWayName() + "'"

                );
                pylistener.onSuccess("close");

            }


        };
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
    }

    public static void onStart(Activity activity) {
        Log.i("kk", "onStart");

    }

    public static void onPause(Activity activity) {

    }

    public static void onStop(Activity activity) {
        Log.i("kk", "onstop");

    }

    public static void onResume(Activity activity) {


    }

    public static void onDestroy(Activity activity) {
        // Undoes the registration made in onCreate.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    }

    public static void onRestart(Activity activity) {
        Log.i("kk", "onRestart");
    }

    public static void onNewIntent(Intent intent) {
        Log.i("kk", "onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("kk", "onActivityResult");
    }

    /**
     * Forwards role data to UC. roleGrade and roleCTime are parsed with Long.parseLong before the
     * try, so a null or non-numeric value throws NumberFormatException to the caller; for example,
     * roleGrade "12" is sent as 12L. roleGender is sent as zoneId and roleProfession as zoneName,
     * and the other role arguments are only logged. context must be an Activity.
     */
    public static void setExtData(final Context context, String gScene, String roleId, String roleName, String roleGrade,
                                  String roleGender, String roleProfession, String reinCarnation, String vipLevel, String partyName,
                                  String roleCTime, String roleLTime) {
        Log.i("kk", "额外信息场景" + gScene + "角色id" + roleId + "角色名" + roleName + "角色等级" + roleGrade + "服务器id" + roleGender + "服务器名" + roleProfession + "游戏币余额" + reinCarnation + "帮派" + partyName + "创建时间" + roleCTime + "升级时间" + roleLTime);
        final SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleId);
        sdkParams.put("roleName", roleName);
        sdkParams.put("roleLevel", Long.parseLong(roleGrade));
        sdkParams.put("roleCTime", Long.parseLong(roleCTime));
        sdkParams.put("zoneId", roleGender);
        sdkParams.put("zoneName", roleProfession);
        try {
            UCGameSdk.defaultSdk().submitRoleData((Activity) context, sdkParams);
        } catch (IllegalArgumentException i) {
        } catch (AliNotInitException n) {
        } catch (AliLackActivityException l) {
        }

    }

    /**
     * Returns without any change for a null or empty url. Otherwise it sets AppConfig.show and
     * opens JlUserinfoActivity with the url in the "url" extra; SINGLE_TOP reuses that activity if
     * it is already on top.
     */
    private static void turnToIntent(Activity activity,String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        AppConfig.show = true;
        Intent intent=new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url",url);
        intent.setClass(activity, JlUserinfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Parses the fusion login answer. On a true result, time, gametoken and uid go into the
     * returned LoginMessageinfo and, together with userurl, orderurl and uname, into AppConfig. It
     * then saves gameurl, opens the "valid" url if that is not empty, and reports success. A false
     * result or any exception, including a missing data object, goes to loginFail.
     */
    public static void loginSuccess(Activity activity,String response,ApiListenerInfo listener){
        LoginMessageinfo loginMessageinfo= new LoginMessageinfo();
        try{
            JSONObject ob = new JSONObject(response);
            boolean result = ob.optBoolean("result");
            loginMessageinfo.setMsg(ob.optString("msg"));
            if (result){
                loginMessageinfo.setResult("success");
                JSONObject object = ob.optJSONObject("data");
                loginMessageinfo.setTime(object.optString("time"));
                loginMessageinfo.setGametoken(object.optString("gametoken"));
                loginMessageinfo.setUid(object.optString("uid"));
                // The session id comes from initInterface, not from this response.
                loginMessageinfo.setSessid(AppConfig.Sessid);
                AppConfig.gametoken= object.optString("gametoken");
                AppConfig.time = object.optString("time");
                AppConfig.uid = object.optString("uid");
                AppConfig.USERURL = object.optString("userurl");
                AppConfig.ORDERURL = object.optString("orderurl");
                AppConfig.userName = object.optString("uname");
                seference.savePreferenceData("gameuser","gameurl",object.optString("gameurl"));
                turnToIntent(activity,object.optString("valid"));
                listener.onSuccess(loginMessageinfo);

            }else{
                loginFail(listener);
                Toast.makeText(activity,ob.optString("msg"),Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            loginFail(listener);
        }
    }

    /**
     * Failure is also sent through onSuccess. The listener gets a LoginMessageinfo with result
     * "fail", a fixed message and empty time, token, uid and session, so callers must check the
     * result field.
     */
    public static void loginFail(ApiListenerInfo listener){
        LoginMessageinfo loginMessageinfo= new LoginMessageinfo();
        loginMessageinfo.setMsg("登录失败");
        loginMessageinfo.setResult("fail");
        loginMessageinfo.setTime("");
        loginMessageinfo.setGametoken("");
        loginMessageinfo.setUid("");
        loginMessageinfo.setSessid("");
        listener.onSuccess(loginMessageinfo);

    }

    /**
     * Sends the UC login data to the fusion server as a one-element JSON array string; for
     * example, sid "abc" becomes [{"sid":"abc"}]. A null response or a failed request goes to
     * loginFail, and any other response goes to loginSuccess.
     */
    public static void logindatasucces(final Activity activity,JSONObject jsonObject,final ApiListenerInfo listener){
        JlSDK.get().startFusionLogin(activity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(activity), "[" + jsonObject.toString() + "]", "", new CallBackString() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                loginFail(listener);
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    loginSuccess(activity,response,listener);
                } else {
                    loginFail(listener);
                }
            }
        });
    }

    /**
     * Saves the listener for the UC pay events and builds the UC pay parameters from the fusion
     * order. The order id is sent both as callbackInfo and as cpOrderId. The notify url, account
     * id, sign type and sign come from the static fields that createOrder has just filled, and the
     * pay call runs on the UI thread.
     */
    public static void payWithThirdPlatform(final Activity activity,PaymentInfo paymentInfo, Fgpy fgpy, final ApiListenerInfo listener){
        pylistener = listener;
        final SDKParams sdkParams = new SDKParams();
        sdkParams.put("callbackInfo",fgpy.getOrderid());
        sdkParams.put("notifyUrl", vernotifyurl);
        // The amount always gets two decimals. For example, "6" becomes "6.00" and "12.5" becomes
        // "12.50".
        sdkParams.put("amount",new BigDecimal(paymentInfo.getAmount()).setScale(2, RoundingMode.HALF_UP).toPlainString());
        sdkParams.put("cpOrderId",fgpy.getOrderid());
        sdkParams.put("accountId",veraccountid);
        sdkParams.put("signType",versignType);
        sdkParams.put("sign",versign);

        //调用接口支付统⼀接⼝
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().pay(activity,sdkParams);
                } catch (IllegalArgumentException i) {
                } catch (AliNotInitException n) {
                } catch (AliLackActivityException l) {
                }
            }
        });

    }

    /**
     * Trims only when the string has a dot after its first character: trailing zeros go first,
     * then a dot left at the end. For example, "12.50" gives "12.5", and "6.00" gives "6." and
     * then "6". "100" has no dot and stays "100", and ".50" is returned unchanged because its dot
     * is at index 0. A null s throws NullPointerException.
     */
    public static String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉后面无用的零
            s = s.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return s;
    }
}
