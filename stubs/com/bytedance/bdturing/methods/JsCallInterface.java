// Stand-in for the captcha SDK (com.bytedance.bdturing; vendor SDK not available): one handler of
// the captcha page's bridge calls, looked up by its method name.
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.IVerifyInnerListener;

public interface JsCallInterface {
    /** Handles the call; an answer, if any, goes back through the parser. */
    String handle(IVerifyInnerListener listener, JsCallParser parser);

    String methodName();
}
