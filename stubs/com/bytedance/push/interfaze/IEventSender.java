// Stand-in for the push SDK's event hook (com.bytedance.push.interfaze.IEventSender): the app
// hands the push service's statistics events on to its own event logger.
package com.bytedance.push.interfaze;

import android.content.Context;

import org.json.JSONObject;

public interface IEventSender {
    void onEventV3(String eventName, JSONObject params);

    void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson);
}
