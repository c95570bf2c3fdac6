/*
 * Implements IApm6Service by forwarding most monitoring calls, arguments unchanged, to static
 * methods on CommonEventDeliverer, and holds no state of its own. Only tracing, legacy and the
 * seven-argument event calls reshape their input. Tracing data is packed into a JSON log first,
 * and batch-tracing logs are stripped through BatchTracingLogWrapUtils. Legacy events are copied
 * into the commonevent model's own GeneralLegacyEvent type.
 */
package com.bytedance.apm6;

import android.content.Context;

import com.bytedance.apm.trace.model.BatchTracingLogWrapUtils;
import com.bytedance.apm6.commonevent.CommonEventDeliverer;
import com.bytedance.apm6.commonevent.model.CommonEvent;
import com.bytedance.tracing.internal.TracingData;

import org.json.JSONArray;
import org.json.JSONObject;

class DefaultApm6ServiceImpl implements IApm6Service {
    @Override
    public void monitorEvent(String channel, JSONObject data, JSONObject metric, JSONObject extra) {
        CommonEventDeliverer.monitorEvent(channel, data, metric, extra);
    }

    @Override
    public void monitorEvent(String channel, int status, JSONObject data, JSONObject metric, JSONObject extra, JSONObject stackData) {
        CommonEventDeliverer.monitorEvent(channel, status, data, metric, extra, stackData);
    }

    @Override
    public void monitorStatusAndEvent(String channel, int status, JSONObject logData, JSONObject metric, JSONObject extra) {
        CommonEventDeliverer.monitorStatusAndEvent(channel, status, logData, metric, extra);
    }

    @Override
    public void monitorDuration(String channel, JSONObject category, JSONObject metric) {
        CommonEventDeliverer.monitorDuration(channel, category, metric);
    }

    @Override
    public void monitorStatusRate(String channel, int status, JSONObject category) {
        CommonEventDeliverer.monitorStatusRate(channel, status, category);
    }

    @Override
    public void monitorStatusAndDuration(String channel, int status, JSONObject category, JSONObject metric) {
        CommonEventDeliverer.monitorStatusAndDuration(channel, status, category, metric);

    }

    @Override
    public void monitorCommonLog(String logType, JSONObject params) {
        CommonEventDeliverer.monitorCommonLog(logType, params);
    }

    @Override
    public void monitorTrace(TracingData traceData) {
        // The literal is the receiver of equals, so a null sub-type label falls through to the
        // else branch instead of throwing.
        if ("batch_tracing".equals(traceData.getSubTypeLabel())) {
            // Batch-tracing logs are passed through BatchTracingLogWrapUtils.stripData, and the
            // JSONArray it returns is what gets wrapped and delivered.
            JSONArray jsonArray = BatchTracingLogWrapUtils.stripData(traceData.packLog());
            CommonEventDeliverer.monitorTrace(new
                    com.bytedance.apm6.commonevent.model.TracingData(jsonArray));
        } else {
            // Any other sub-type is delivered as the unmodified packed log.
            CommonEventDeliverer.monitorTrace(new
                    com.bytedance.apm6.commonevent.model.TracingData(traceData.packLog()));
        }
    }

    @Override
    public void monitorLegacyEvent(GeneralLegacyEvent event) {
        // The commonevent model has a class with the same simple name, so it is fully qualified
        // here; only the log type and JSON are carried over.
        CommonEventDeliverer.monitorLegacyEvent(new com.bytedance.apm6.commonevent.model.GeneralLegacyEvent(event.getLogType(), event.getLogJson()));

    }

    @Override
    public void monitorEvent(String category, int stackType, JSONObject json, JSONObject system, JSONObject customMetrics, JSONObject customCategory, boolean isVerbose) {
        // The six values are bundled into one CommonEvent and delivered through the single-object
        // overload.
        CommonEventDeliverer.monitorEvent(new CommonEvent(category, stackType, json, system, customMetrics, customCategory));
    }

    @Override
    public void reportLegacyMonitorLog(Context context, long startTime, long endTime, boolean force) {

    }

}
