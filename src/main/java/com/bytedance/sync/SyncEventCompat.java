/*
 * Forwards an event name and JSON payload straight to AppLogNewUtils.onEventV3.
 */
package com.bytedance.sync;

import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

public class SyncEventCompat {

    public static void onEvent(String event, JSONObject json) {
        AppLogNewUtils.onEventV3(event, json);
    }
}
