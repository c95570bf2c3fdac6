// Stand-in for the performance monitor's trace report (com.bytedance.apm6.commonevent.model.TracingData):
// the trace's logs as sent.
package com.bytedance.apm6.commonevent.model;

import org.json.JSONArray;

public class TracingData {
    public final JSONArray logs;

    public TracingData(JSONArray logs) {
        this.logs = logs;
    }
}
