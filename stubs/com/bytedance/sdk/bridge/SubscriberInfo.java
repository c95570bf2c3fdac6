// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the bridge methods of one handler
// class, by bridge name.
package com.bytedance.sdk.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriberInfo {
    private final Map<String, BridgeMethodInfo> methodInfos = new ConcurrentHashMap<>();

    public void putMethodInfo(String name, BridgeMethodInfo info) {
        methodInfos.put(name, info);
    }

    public BridgeMethodInfo getMethodInfo(String name) {
        return methodInfos.get(name);
    }
}
