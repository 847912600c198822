/*
 * Turns the backend's init answer into an InitMsg.
 */
package com.jl.sdk.httpnew;

import com.jl.sdk.model.InitMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {

    public static Object parseInitMsg(String response) throws JSONException {
        JSONObject ob = new JSONObject(response);
        JSONObject data = ob.optJSONObject("data");
        // A missing or non-object data still gives an InitMsg whose strings are all "", because
        // optString returns "" for absent keys, and result is false when absent. Only malformed
        // top-level JSON throws.
        if (data == null) {
            data = new JSONObject();
        }
        InitMsg initMsg = new InitMsg();
        initMsg.setResult(ob.optBoolean("result"));
        initMsg.setSessid(data.optString("sessid"));
        initMsg.setToken(data.optString("token"));
        initMsg.setQq(data.optString("qq"));
        initMsg.setPhone(data.optString("phone"));
        return initMsg;
    }
}
