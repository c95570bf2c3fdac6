// Stand-in for the monitoring SDK's SDKMonitorUtils (vendor SDK not available): keeps the report
// URLs and one SDKMonitor per app id.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SDKMonitorUtils {
    private static final Map<String, List<String>> sConfigUrls = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> sReportUrls = new ConcurrentHashMap<>();
    private static final Map<String, SDKMonitor> sMonitors = new ConcurrentHashMap<>();

    private SDKMonitorUtils() {
    }

    public static void setConfigUrl(String aid, List<String> urls) {
        if (aid != null && urls != null) {
            sConfigUrls.put(aid, new ArrayList<>(urls));
        }
    }

    public static void setDefaultReportUrl(String aid, List<String> urls) {
        if (aid != null && urls != null) {
            sReportUrls.put(aid, new ArrayList<>(urls));
        }
    }

    public static synchronized void initMonitor(Context context, String aid, JSONObject config, SDKMonitor.IGetExtendParams params) {
        if (aid != null && !sMonitors.containsKey(aid)) {
            sMonitors.put(aid, new SDKMonitor(aid, config, params));
        }
    }

    /** The monitor made by initMonitor for the app id, or null before that. */
    public static SDKMonitor getInstance(String aid) {
        return aid == null ? null : sMonitors.get(aid);
    }
}
