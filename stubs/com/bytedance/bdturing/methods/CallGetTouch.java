// Stand-in for the captcha SDK (com.bytedance.bdturing; vendor SDK not available): the page's
// bytedcert.getTouch call, answered with the touch samples taken on the dialog.
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.EventReport;
import com.bytedance.bdturing.IVerifyInnerListener;

public class CallGetTouch implements JsCallInterface {
    @Override
    public String handle(IVerifyInnerListener listener, JsCallParser parser) {
        EventReport.responseGetTouchToJs(parser);
        return null;
    }

    @Override
    public String methodName() {
        return "bytedcert.getTouch";
    }
}
