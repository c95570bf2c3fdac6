/*
 * Applies a size requested by the page to the dialog: handle parses the call's params as JSON and
 * passes integer "w" and "h" to the listener, returning null.
 */
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.IVerifyInnerListener;
import com.bytedance.bdturing.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CallDialogSize implements JsCallInterface{

    private String mHandleMethods = "bytedcert.dialogSize";

    @Override
    public String handle(IVerifyInnerListener listener, final JsCallParser parser) {
        JSONObject dialogSize = null;
        try {
            dialogSize = new JSONObject(parser.params);
            // A missing or non-numeric "w" or "h" throws JSONException, so the listener is not
            // called and the error is only logged.
            listener.onSetDialogSize(dialogSize.getInt("w"),dialogSize.getInt("h"));
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
        return null;
    }

    @Override
    public String methodName() {
        return mHandleMethods;
    }
}
