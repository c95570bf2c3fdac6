// Stand-in for the hybrid page monitor SDK (com.bytedance.android.monitor): sees every report the
// monitor makes.
package com.bytedance.android.monitor;

import org.json.JSONObject;

public interface IReportInterceptor {
    void onReport(String from, String type, String containerType, JSONObject data);
}
