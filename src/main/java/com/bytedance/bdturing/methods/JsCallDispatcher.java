/*
 * Routes calls from the page's bridge to handlers by method name. The constructor registers the
 * built-in handlers in a map keyed by call name. dispatch parses each raw message into a
 * JsCallParser bound to the bridge, looks up the handler and runs it synchronously on the calling
 * thread. addMethod and removeMethod change the table at runtime, and release empties it and drops
 * the bridge.
 */
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.IVerifyInnerListener;

import java.util.HashMap;

public class JsCallDispatcher {

    private JsBridgeModule jsBridge;

    public JsCallDispatcher(JsBridgeModule jsBridge) {

        this.jsBridge = jsBridge;
        // dispatch looks handlers up only by these keys, never by a handler's own methodName.
        mMethodsMap.put("bytedcert.dialogSize", new CallDialogSize());
        mMethodsMap.put("bytedcert.pageEnd", new CallPageEnd());
        mMethodsMap.put("bytedcert.getData", new CallGetData());
        mMethodsMap.put("bytedcert.getTouch", new CallGetTouch());
        mMethodsMap.put("bytedcert.verifyResult", new CallVerifyResult());
        mMethodsMap.put("bytedcert.h5_state_changed", new CallH5StateChanged());
        mMethodsMap.put("bytedcert.eventToNative", new CallEventToNative());
        mMethodsMap.put("bytedcert.network.request", new CallNativeRequest());

        mMethodsMap.put("bytedcert.getSettings", new CallGetSettings());

        mMethodsMap.put("bytedcert.verify", new CallVerify());

        mMethodsMap.put("bytedcert.readyView", new CallReadyView());

    }

    /**
     * Declared after the constructor but initialized before its body runs, because field
     * initializers precede constructor code.
     */
    private HashMap<String, JsCallInterface> mMethodsMap = new HashMap<>();


    /**
     * Replaces any existing handler registered under the same name, including a built-in one.
     */
    public void addMethod(String name, JsCallInterface method) {
        mMethodsMap.put(name, method);
    }

    public void removeMethod(String name) {
        mMethodsMap.remove(name);
    }

    /**
     * Returns false when the message has no method name or no handler is registered for it; true
     * only means a handler ran, not that it succeeded.
     */
    public boolean dispatch(IVerifyInnerListener listener, String data) {
        JsCallParser parser = new JsCallParser(jsBridge, data);
        if (parser.methodName == null) {
            return false;
        }
        JsCallInterface method = mMethodsMap.get(parser.methodName);
        if (method == null) {
            return false;
        }
        method.handle(listener, parser);
        return true;
    }

    /**
     * After this, dispatch returns false for every name until handlers are added again.
     */
    public void release() {
        mMethodsMap.clear();
        jsBridge = null;
    }

}
