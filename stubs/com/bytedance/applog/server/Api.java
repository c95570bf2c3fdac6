// Stand-in for the outside analytics library's server calls (com.bytedance.applog.server.Api). There is
// no log server: what would be sent (an activation with its header, a user profile) is written to
// logcat and kept in a list that getSent() reads, and the call is taken as done.
package com.bytedance.applog.server;

import android.util.Log;

import com.bytedance.applog.util.TLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Api {
    private static final List<JSONObject> sSent = new CopyOnWriteArrayList<>();

    private Api() {
    }

    public static boolean active(String url, JSONObject header) {
        return keep("active", url, "header", header);
    }

    /** type 0 sets the profile once, 1 syncs it. */
    public static boolean profile(String url, int type, JSONObject profile) {
        return keep(type == 0 ? "profile_set_once" : "profile_sync", url, "profile", profile);
    }

    private static boolean keep(String kind, String url, String bodyName, JSONObject body) {
        JSONObject request = new JSONObject();
        try {
            request.put("kind", kind);
            request.put("url", url);
            request.put(bodyName, body);
        } catch (JSONException e) {
            TLog.ysnp(e);
            return false;
        }
        Log.i("AppLog", request.toString());
        sSent.add(request);
        return true;
    }

    /** The requests made so far, oldest first. */
    public static List<JSONObject> getSent() {
        return new ArrayList<>(sSent);
    }
}
