/*
 * Reports one ANR as an "anr_event", putting the signal origin into the event dimensions and the
 * trace cost into the metrics.
 */
package com.bytedance.crash.anr;

import com.bytedance.crash.runtime.MonitorCrashInner;
import com.bytedance.crash.util.JSONUtils;

import org.json.JSONObject;

class AnrEvent {

    static void reportAnrEvent(ANRManager.AnrData anrData) {
        JSONObject eventInfo = new JSONObject();
        JSONObject metricInfo = new JSONObject();

        if (anrData.fromSignal) {
            JSONUtils.jsonPutWithCatch(eventInfo, "from_signal", "1");
        }
        // A negative traceCost is left out, so only non-negative costs reach the metrics.
        if (anrData.traceCost >= 0L) {
            JSONUtils.jsonPutWithCatch(metricInfo, "trace_cost", anrData.traceCost);
        }
        MonitorCrashInner.reportEvent("anr_event", eventInfo, metricInfo);
    }
}
