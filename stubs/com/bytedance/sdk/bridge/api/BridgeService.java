// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the app's bridge set-up, looked up
// through ServiceManager by BridgeManager on first use.
package com.bytedance.sdk.bridge.api;

import com.bytedance.news.common.service.manager.IService;
import com.bytedance.sdk.bridge.BridgeConfig;
import com.bytedance.sdk.bridge.BridgeLazyConfig;

public interface BridgeService extends IService {
    BridgeConfig initBridgeConfig();

    BridgeLazyConfig initBridgeLazyConfig();

    void initBridgeSDK();

    void reportErrorInfo(String tag, String msg);
}
