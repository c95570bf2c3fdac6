/*
 * Starts a nested verification requested by the page. handle passes the "params" string from the
 * call to listener.onVerify with a callback that reports the outcome code back to the page.
 * Success and failure share one path, so the page always receives status 1 with {"result": code}
 * and must read the code to tell them apart. The callback's response object is not forwarded.
 */
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.BdTuringCallback;
import com.bytedance.bdturing.IVerifyInnerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CallVerify implements JsCallInterface {

    private String mHandleMethods = "bytedcert.verify";

    @Override
    public String handle(IVerifyInnerListener listener, final JsCallParser parser) {
        try {
            JSONObject json = new JSONObject(parser.params);
            // A missing "params" key throws, so onVerify is not called and the page never gets a
            // response.
            String params = json.getString("params");
            listener.onVerify(params, new BdTuringCallback() {
                @Override
                public void onFail(int code, JSONObject response) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("result", code);
                        parser.response(1, json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(int code, JSONObject response) {
                    onFail(code, response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String methodName() {
        return mHandleMethods;
    }
}
