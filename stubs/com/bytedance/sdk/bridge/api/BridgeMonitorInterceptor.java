// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): receives a report of each failed
// bridge call.
package com.bytedance.sdk.bridge.api;

import com.bytedance.sdk.bridge.model.BridgeMonitorInfo;

public interface BridgeMonitorInterceptor {
    void bridgeMonitorInfo(BridgeMonitorInfo bridgeMonitorInfo);
}
