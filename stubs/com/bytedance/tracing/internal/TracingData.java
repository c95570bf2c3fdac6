// Stand-in for the tracing library's finished trace (com.bytedance.tracing.internal.TracingData): its
// sub-type label and its spans, packed as a JSON array of logs.
package com.bytedance.tracing.internal;

import org.json.JSONArray;

public class TracingData {
    private final String subTypeLabel;
    private final JSONArray logs;

    public TracingData(String subTypeLabel, JSONArray logs) {
        this.subTypeLabel = subTypeLabel;
        this.logs = logs;
    }

    public String getSubTypeLabel() {
        return subTypeLabel;
    }

    public JSONArray packLog() {
        return logs;
    }
}
