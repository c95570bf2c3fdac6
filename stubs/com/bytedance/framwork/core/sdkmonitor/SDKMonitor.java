// Stand-in for the monitoring SDK's SDKMonitor (vendor SDK not available): one monitor per app id;
// the monitoring service is not rebuilt, so the events are written to the log.
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class SDKMonitor {
    private static final String TAG = "SDKMonitor";

    /** Gives the parameters added to each report. */
    public interface IGetExtendParams {
        Map<String, String> getCommonParams();

        String getSessionId();
    }

    private final String aid;
    private final JSONObject config;
    private final IGetExtendParams extendParams;

    SDKMonitor(String aid, JSONObject config, IGetExtendParams extendParams) {
        this.aid = aid;
        this.config = config;
        this.extendParams = extendParams;
    }

    public void monitorApiError(long duration, long sendTime, String url, String traceCode, String type, int status, JSONObject extra) {
        Log.d(TAG, aid + " api_error " + url + " " + traceCode + " " + type + " " + status + " " + duration + " " + sendTime + " " + extra);
    }

    public void monitorSLA(long duration, long sendTime, String url, String traceCode, String type, int status, JSONObject extra) {
        Log.d(TAG, aid + " sla " + url + " " + traceCode + " " + type + " " + status + " " + duration + " " + sendTime + " " + extra);
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.d(TAG, aid + " event " + serviceName + " " + category + " " + metric + " " + extra);
    }
}
