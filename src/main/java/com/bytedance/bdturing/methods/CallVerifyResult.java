/*
 * Relays the page's final verification outcome to the listener. handle reads result, mode, type,
 * token and mobile with opt accessors, so missing keys become 0 or empty strings. When the params
 * fail to parse, the locals keep their defaults of 0 and null, and onVerifyResult is still called
 * on every invocation.
 */
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.IVerifyInnerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CallVerifyResult implements JsCallInterface {

    private String mHandleMethods = "bytedcert.verifyResult";

    @Override
    public String handle(IVerifyInnerListener listener, JsCallParser parser) {
        int result = 0;
        String mode = null;
        String type = null;
        String token = null;
        String mobile = null;
        try {
            JSONObject json = new JSONObject(parser.params);
            result = json.optInt("result");
            mode = json.optString("mode");
            type = json.optString("type");
            token = json.optString("token");
            mobile = json.optString("mobile");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onVerifyResult(result, mode, type, token, mobile);
        return null;
    }

    @Override
    public String methodName() {
        return mHandleMethods;
    }
}
