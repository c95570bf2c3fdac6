// Stand-in for the captcha SDK (com.bytedance.bdturing; vendor SDK not available): the page's
// bytedcert.readyView call: its view is laid out.
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.IVerifyInnerListener;

public class CallReadyView implements JsCallInterface {
    @Override
    public String handle(IVerifyInnerListener listener, JsCallParser parser) {
        listener.onPageReady();
        return null;
    }

    @Override
    public String methodName() {
        return "bytedcert.readyView";
    }
}
