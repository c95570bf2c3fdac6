// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the SDK's generated index of its own
// built-in authjs bridge methods. This stand-in SDK ships none of them, so the index lists no methods;
// the app's handlers are found through the app's own BridgeIndex_* classes.
package com.bytedance.sdk.bridge;

import java.util.Map;

public class BridgeIndex_daed165571b1a12ece05ca835d048944_authjs_bridge implements IBridgeIndex {
    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> subscriberInfoMap, String method) {
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> subscriberClassNameMap) {
    }
}
