// Stand-in for the monitoring SDK's SDKMonitor (vendor SDK not available): one monitor per app id;
// the monitoring service is not rebuilt, so the events are written to the log and kept in a list
// that getEvents() reads.
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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
    private final List<String> events = new CopyOnWriteArrayList<>();

    SDKMonitor(String aid, JSONObject config, IGetExtendParams extendParams) {
        this.aid = aid;
        this.config = config;
        this.extendParams = extendParams;
    }

    private void record(String event) {
        Log.d(TAG, event);
        events.add(event);
    }

    /** The reports made so far, oldest first, each as its log line. */
    public List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public void monitorApiError(long duration, long sendTime, String url, String traceCode, String type, int status, JSONObject extra) {
        record(aid + " api_error " + url + " " + traceCode + " " + type + " " + status + " " + duration + " " + sendTime + " " + extra);
    }

    public void monitorSLA(long duration, long sendTime, String url, String traceCode, String type, int status, JSONObject extra) {
        record(aid + " sla " + url + " " + traceCode + " " + type + " " + status + " " + duration + " " + sendTime + " " + extra);
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        record(aid + " event " + serviceName + " " + category + " " + metric + " " + extra);
    }
}
