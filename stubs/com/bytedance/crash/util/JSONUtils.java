// Stand-in for the crash SDK's JSON helper (com.bytedance.crash.util.JSONUtils).
package com.bytedance.crash.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
    private JSONUtils() {
    }

    /** Puts the value; a value JSON can't hold is left out. */
    public static void jsonPutWithCatch(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // Left out.
        }
    }
}
