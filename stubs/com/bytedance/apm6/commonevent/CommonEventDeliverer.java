// Stand-in for the performance monitor's event delivery (com.bytedance.apm6.commonevent.CommonEventDeliverer):
// there is no monitor server; every report is handed to the ApmAgent stand-in, which logs and keeps
// it. A status goes into the category as "status"; logs and traces go into the metric-free extra.
package com.bytedance.apm6.commonevent;

import com.bytedance.apm.ApmAgent;
import com.bytedance.apm6.commonevent.model.CommonEvent;
import com.bytedance.apm6.commonevent.model.GeneralLegacyEvent;
import com.bytedance.apm6.commonevent.model.TracingData;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonEventDeliverer {
    private CommonEventDeliverer() {
    }

    private static JSONObject withStatus(JSONObject category, int status) {
        JSONObject result = new JSONObject();
        try {
            if (category != null) {
                result = new JSONObject(category.toString());
            }
            result.put("status", status);
        } catch (JSONException ignored) {
            // A category JSON can't copy keeps only the status.
        }
        return result;
    }

    private static JSONObject wrap(String key, Object value) {
        JSONObject result = new JSONObject();
        try {
            result.put(key, value);
        } catch (JSONException ignored) {
            // Left out.
        }
        return result;
    }

    public static void monitorEvent(String channel, JSONObject data, JSONObject metric, JSONObject extra) {
        ApmAgent.monitorEvent(channel, data, metric, extra);
    }

    public static void monitorEvent(String channel, int status, JSONObject data, JSONObject metric, JSONObject extra, JSONObject stackData) {
        JSONObject extraWithStack = extra;
        if (stackData != null) {
            extraWithStack = extra == null ? new JSONObject() : extra;
            try {
                extraWithStack.put("stack", stackData);
            } catch (JSONException ignored) {
                // Left out.
            }
        }
        ApmAgent.monitorEvent(channel, withStatus(data, status), metric, extraWithStack);
    }

    public static void monitorStatusAndEvent(String channel, int status, JSONObject logData, JSONObject metric, JSONObject extra) {
        ApmAgent.monitorEvent(channel, withStatus(logData, status), metric, extra);
    }

    public static void monitorDuration(String channel, JSONObject category, JSONObject metric) {
        ApmAgent.monitorEvent(channel, category, metric, null);
    }

    public static void monitorStatusRate(String channel, int status, JSONObject category) {
        ApmAgent.monitorEvent(channel, withStatus(category, status), null, null);
    }

    public static void monitorStatusAndDuration(String channel, int status, JSONObject category, JSONObject metric) {
        ApmAgent.monitorEvent(channel, withStatus(category, status), metric, null);
    }

    public static void monitorCommonLog(String logType, JSONObject params) {
        ApmAgent.monitorEvent(logType, null, null, params);
    }

    public static void monitorTrace(TracingData data) {
        ApmAgent.monitorEvent("tracing", null, null, wrap("logs", data.logs));
    }

    public static void monitorLegacyEvent(GeneralLegacyEvent event) {
        ApmAgent.monitorEvent(event.logType, null, null, event.logJson);
    }

    public static void monitorEvent(CommonEvent event) {
        JSONObject extra = event.json;
        if (event.system != null) {
            extra = extra == null ? new JSONObject() : extra;
            try {
                extra.put("system", event.system);
                extra.put("stack_type", event.stackType);
            } catch (JSONException ignored) {
                // Left out.
            }
        }
        ApmAgent.monitorEvent(event.category, event.customCategory, event.customMetrics, extra);
    }
}
