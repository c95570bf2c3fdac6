// Stand-in for the captcha SDK (com.bytedance.bdturing; vendor SDK not available): the page's
// bytedcert.getData call, answered with the event reports queued for it.
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.EventReport;
import com.bytedance.bdturing.IVerifyInnerListener;

public class CallGetData implements JsCallInterface {
    @Override
    public String handle(IVerifyInnerListener listener, JsCallParser parser) {
        EventReport.responseGetDataToJs(parser);
        return null;
    }

    @Override
    public String methodName() {
        return "bytedcert.getData";
    }
}
