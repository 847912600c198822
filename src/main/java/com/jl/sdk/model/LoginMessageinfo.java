/*
 * Login outcome handed to ApiListenerInfo. Result is a string, "success" or "fail" in the tests,
 * and it comes with the uid, gametoken, time and sessid of the session.
 */
package com.jl.sdk.model;

public class LoginMessageinfo {
    /**
     * A string here, not a boolean as in InitMsg, so compare it with equals.
     */
    private String result;
    private String msg;
    private String uid;
    private String gametoken;
    private String time;
    private String sessid;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }
}
