// Stand-in for the outside analytics library's helpers (com.bytedance.applog.util.Utils).
package com.bytedance.applog.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class Utils {
    private Utils() {
    }

    /** A shallow copy of the object (null for null), so later changes by the caller don't reach it. */
    public static JSONObject copyJson(JSONObject src) {
        if (src == null) {
            return null;
        }
        JSONObject copy = new JSONObject();
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                copy.put(key, src.opt(key));
            } catch (JSONException e) {
                TLog.ysnp(e);
            }
        }
        return copy;
    }
}
