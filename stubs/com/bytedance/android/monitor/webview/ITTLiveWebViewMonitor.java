// Stand-in for the hybrid page monitor SDK (com.bytedance.android.monitor): told about a problem
// the monitor found in a WebView (a load error, an HTTP error, a gone render process).
package com.bytedance.android.monitor.webview;

import org.json.JSONObject;

public interface ITTLiveWebViewMonitor {
    void onReport(String containerType, Integer code, JSONObject info, JSONObject extraInfo);
}
