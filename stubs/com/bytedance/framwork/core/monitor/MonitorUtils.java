// Stand-in for the outside monitor SDK's report entry (com.bytedance.framwork.core.monitor.MonitorUtils):
// hands each report on to the performance monitor stand-in (ApmAgent).
package com.bytedance.framwork.core.monitor;

import com.bytedance.apm.ApmAgent;

import org.json.JSONObject;

public final class MonitorUtils {
    private MonitorUtils() {
    }

    /** A timing report of a service: duration holds the timings, extra the context. */
    public static void monitorDuration(String serviceName, JSONObject duration, JSONObject extra) {
        ApmAgent.monitorEvent(serviceName, null, duration, extra);
    }
}
