// Stand-in for the TTWebView SDK's performance data callback
// (com.bytedance.lynx.webview.internal.DataReportListener).
package com.bytedance.lynx.webview.internal;

import java.util.Map;

public interface DataReportListener {
    void onDataReport(String dataCollectionType, Map<String, Object> data, Map<String, Object> extra);
}
