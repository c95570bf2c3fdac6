// Stand-in for the Mira plugin framework's MiraEvent (com.bytedance.mira.log.event), which the
// tree lacks: a named event with metrics; submit() writes it to the log (no monitoring service).
package com.bytedance.mira.log.event;

import com.bytedance.mira.log.MiraLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MiraEvent {
    private final String mName;
    private final JSONObject mMetrics = new JSONObject();

    public MiraEvent(String name) {
        mName = name;
    }

    public MiraEvent putMetric(String key, long value) {
        try {
            mMetrics.put(key, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public void submit() {
        MiraLogger.i("mira/event", mName + " " + mMetrics);
    }
}
