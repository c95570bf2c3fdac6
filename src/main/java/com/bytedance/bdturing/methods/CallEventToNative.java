/*
 * Forwards an analytics event from the page: handle parses the params and passes the "event" value
 * and the whole parsed object to EventReport.onEvent, returning null.
 */
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.EventReport;
import com.bytedance.bdturing.IVerifyInnerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CallEventToNative implements JsCallInterface {

    private String mHandleMethods = "bytedcert.eventToNative";

    @Override
    public String handle(IVerifyInnerListener listener, JsCallParser parser) {
        try {
            JSONObject json = new JSONObject(parser.params);
            // optString does not throw when "event" is absent, so only params that fail to parse
            // skip the report.
            EventReport.onEvent(json.optString("event"),json);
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
