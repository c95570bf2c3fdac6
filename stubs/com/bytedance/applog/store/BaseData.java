// Stand-in for the outside analytics library's stored-event base (com.bytedance.applog.store): an
// event as the engine keeps it, by name with its params.
package com.bytedance.applog.store;

import com.bytedance.applog.util.TLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseData {
    /** The name the event is kept under. */
    public abstract String getEventName();

    /** The event's params (a new object each call). */
    public abstract JSONObject getParams();

    static JSONObject parse(String json) {
        if (json == null || json.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            TLog.ysnp(e);
            return new JSONObject();
        }
    }
}
