// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): one check a bridge call from a source
// must pass.
package com.bytedance.sdk.bridge.auth;

import com.bytedance.sdk.bridge.BridgeMethodInfo;

public interface BridgeAuthFilter<T> {
    boolean doAuthFilter(T source, BridgeMethodInfo methodInfo);
}
