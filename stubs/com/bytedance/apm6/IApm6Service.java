// Stand-in for the performance monitor's report service (com.bytedance.apm6.IApm6Service): the
// entry through which events, timings, logs and traces are reported.
package com.bytedance.apm6;

import android.content.Context;

import com.bytedance.tracing.internal.TracingData;

import org.json.JSONObject;

public interface IApm6Service {
    void monitorEvent(String channel, JSONObject data, JSONObject metric, JSONObject extra);

    void monitorEvent(String channel, int status, JSONObject data, JSONObject metric, JSONObject extra, JSONObject stackData);

    void monitorStatusAndEvent(String channel, int status, JSONObject logData, JSONObject metric, JSONObject extra);

    void monitorDuration(String channel, JSONObject category, JSONObject metric);

    void monitorStatusRate(String channel, int status, JSONObject category);

    void monitorStatusAndDuration(String channel, int status, JSONObject category, JSONObject metric);

    void monitorCommonLog(String logType, JSONObject params);

    void monitorTrace(TracingData traceData);

    void monitorLegacyEvent(GeneralLegacyEvent event);

    void monitorEvent(String category, int stackType, JSONObject json, JSONObject system, JSONObject customMetrics, JSONObject customCategory, boolean isVerbose);

    void reportLegacyMonitorLog(Context context, long startTime, long endTime, boolean force);
}
