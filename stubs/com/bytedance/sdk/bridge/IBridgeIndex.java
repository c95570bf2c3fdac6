// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): an index of the bridge methods of
// handler classes, as generated into the BridgeIndex_* classes.
package com.bytedance.sdk.bridge;

import java.util.Map;

public interface IBridgeIndex {
    /** Puts into the map the methods of the class that serves the bridge name given. */
    void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> subscriberInfoMap, String method);

    /** Puts every bridge name of this index with the class that serves it. */
    void getSubscriberClassMap(Map<String, Class<?>> subscriberClassNameMap);
}
