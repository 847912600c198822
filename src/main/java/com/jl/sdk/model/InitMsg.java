/*
 * Holds the parsed init answer: the result flag plus the session id, token, qq and phone strings.
 * JSONParse fills any string the backend omits with "" rather than null.
 */
package com.jl.sdk.model;

public class InitMsg {
    /**
     * False when the backend's answer has no result field.
     */
    private boolean result;
    private String sessid;
    private String token;
    private String qq;
    private String phone;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
