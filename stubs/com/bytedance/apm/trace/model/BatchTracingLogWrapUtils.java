// Stand-in for the performance monitor's batch-trace helper
// (com.bytedance.apm.trace.model.BatchTracingLogWrapUtils): a batch trace's packed logs are wrapped
// one level deep ({"data": [...]}, one wrapper per batch); stripping gives the plain logs.
package com.bytedance.apm.trace.model;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BatchTracingLogWrapUtils {
    private BatchTracingLogWrapUtils() {
    }

    public static JSONArray stripData(JSONArray logs) {
        JSONArray result = new JSONArray();
        if (logs == null) {
            return result;
        }
        for (int i = 0; i < logs.length(); i++) {
            Object item = logs.opt(i);
            JSONArray inner = item instanceof JSONObject ? ((JSONObject) item).optJSONArray("data") : null;
            if (inner == null) {
                result.put(item);
            } else {
                for (int j = 0; j < inner.length(); j++) {
                    result.put(inner.opt(j));
                }
            }
        }
        return result;
    }
}
