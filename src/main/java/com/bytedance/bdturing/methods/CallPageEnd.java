/*
 * Handles the page's end call. handle first clears the listener's dialog resources, then takes the
 * array at log.data from the params and sends it to VerifyTaskHandler as message 6.
 */
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.IVerifyInnerListener;
import com.bytedance.bdturing.LogUtil;
import com.bytedance.bdturing.VerifyTaskHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallPageEnd implements JsCallInterface {

    private String mHandleMethods = "bytedcert.pageEnd";

    @Override
    public String handle(IVerifyInnerListener listener, JsCallParser parser) {

        listener.clearDialogResource();
        JSONArray js = null;
        JSONObject dialogSize = null;
        try {
            dialogSize = new JSONObject(parser.params);
            // optJSONObject returns null when "log" is absent or not an object, and the resulting
            // NullPointerException is caught below.
            js = dialogSize.optJSONObject("log").optJSONArray("data");
        } catch (JSONException e) {
            LogUtil.printException(e);
        } catch (NullPointerException e) {

            LogUtil.printException(e);
        }
        // Runs even after either exception, with js still null, so message 6 is sent on every
        // call.
        VerifyTaskHandler.getInstance().sendMessage(6, js);
        return null;
    }

    @Override
    public String methodName() {
        return mHandleMethods;
    }
}
