// Stand-in for the TTWebView SDK's event callback (com.bytedance.lynx.webview.internal.EventListener).
package com.bytedance.lynx.webview.internal;

import org.json.JSONObject;

public interface EventListener {
    void onCrucialEvent(int eventCode, JSONObject json, JSONObject exJson);

    void onCommonEvent(int eventCode, JSONObject json, JSONObject exJson);
}
