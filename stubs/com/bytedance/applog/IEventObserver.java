// Stand-in for the outside analytics library's event hook (com.bytedance.applog.IEventObserver): told
// of each event the library takes.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IEventObserver {
    void onEvent(String category, String tag, String label, long value, long extValue, String extJson);

    void onEventV3(String event, JSONObject params);
}
