// Stand-in for the crash SDK's own event reporter (com.bytedance.crash.runtime.MonitorCrashInner):
// there is no crash server; the event goes to the performance monitor stand-in (ApmAgent), which
// keeps it.
package com.bytedance.crash.runtime;

import com.bytedance.apm.ApmAgent;

import org.json.JSONObject;

public final class MonitorCrashInner {
    private MonitorCrashInner() {
    }

    public static void reportEvent(String eventName, JSONObject category, JSONObject metric) {
        ApmAgent.monitorEvent(eventName, category, metric, null);
    }
}
