// Stand-in for the captcha SDK's bridge message format (com.bytedance.bdturing; vendor SDK not
// available). A call from the captcha page is a JSON object
//   {"__msg_type": "call", "__callback_id": id, "func": method, "params": {...}}
// and every message to the page is one too: an answer {"__msg_type": "callback",
// "__callback_id": id of the call, "__params": {"code": code, "data": {...}}}, or a call of the
// page's own method {"__msg_type": "call", "__callback_id": event, "func": method, "__params": ...}.
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCallParser {
    private static final String KEY_MSG_TYPE = "__msg_type";
    private static final String KEY_CALLBACK_ID = "__callback_id";
    private static final String KEY_FUNC = "func";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_NATIVE_PARAMS = "__params";
    private static final String KEY_CODE = "code";
    private static final String KEY_DATA = "data";

    private final JsBridgeModule jsBridge;
    /** The called method, or null when the message is no call. */
    public String methodName;
    /** The call's params as a JSON object text ("{}" when it has none). */
    public String params;
    public String callbackId;

    public JsCallParser(JsBridgeModule jsBridge, String data) {
        this.jsBridge = jsBridge;
        try {
            JSONObject json = new JSONObject(data);
            if ("call".equals(json.optString(KEY_MSG_TYPE, "call"))) {
                methodName = json.optString(KEY_FUNC, null);
            }
            callbackId = json.optString(KEY_CALLBACK_ID, null);
            JSONObject callParams = json.optJSONObject(KEY_PARAMS);
            params = callParams != null ? callParams.toString() : "{}";
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
    }

    /** Answers this call on the page; false when no page takes it. */
    public boolean response(int code, JSONObject data) {
        if (jsBridge == null) {
            return false;
        }
        try {
            return jsBridge.callJsCode(parseNativeResponse(code, "callback", data, this).toString());
        } catch (JSONException e) {
            LogUtil.printException(e);
            return false;
        }
    }

    public static JSONObject parseNativeResponse(int code, String msgType, JSONObject data, JsCallParser call)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_MSG_TYPE, msgType);
        json.put(KEY_CALLBACK_ID, call != null ? call.callbackId : null);
        json.put(KEY_NATIVE_PARAMS, wrap(code, data));
        return json;
    }

    public static String parseNativeCallJs(int code, String func, String msgType, JSONObject data, String eventId) {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_MSG_TYPE, msgType);
            json.put(KEY_CALLBACK_ID, eventId);
            json.put(KEY_FUNC, func);
            json.put(KEY_NATIVE_PARAMS, wrap(code, data));
            return json.toString();
        } catch (JSONException e) {
            LogUtil.printException(e);
            return null;
        }
    }

    /** The event array that a getData answer carries (its data's "data"), or null. */
    public static JSONArray parseGetDataResponse(String response) {
        try {
            JSONObject nativeParams = new JSONObject(response).optJSONObject(KEY_NATIVE_PARAMS);
            JSONObject data = nativeParams == null ? null : nativeParams.optJSONObject(KEY_DATA);
            return data == null ? null : data.optJSONArray(KEY_DATA);
        } catch (JSONException e) {
            LogUtil.printException(e);
            return null;
        }
    }

    private static JSONObject wrap(int code, JSONObject data) throws JSONException {
        JSONObject wrapped = new JSONObject();
        wrapped.put(KEY_CODE, code);
        wrapped.put(KEY_DATA, data != null ? data : new JSONObject());
        return wrapped;
    }
}
