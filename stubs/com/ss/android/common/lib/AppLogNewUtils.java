// Stand-in for the event-log SDK's AppLogNewUtils (vendor SDK not available): hands events on to AppLog.
package com.ss.android.common.lib;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public final class AppLogNewUtils {
    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
