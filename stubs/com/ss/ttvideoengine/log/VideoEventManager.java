// Stand-in for the outside video engine's event log (com.ss.ttvideoengine.log.VideoEventManager):
// the engine stand-in adds one entry per finished playback and the listener pops them.
package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();

    private VideoEventListener listener;
    private JSONArray events = new JSONArray();
    private JSONArray eventsV2 = new JSONArray();
    private int loggerVersion = 1;

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void setLoggerVersion(int version) {
        this.loggerVersion = version;
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray result = events;
        events = new JSONArray();
        return result;
    }

    public synchronized JSONArray popAllEventsV2() {
        JSONArray result = eventsV2;
        eventsV2 = new JSONArray();
        return result;
    }

    public void addEvent(String name, JSONObject event) {
        VideoEventListener current = listener;
        synchronized (this) {
            if (loggerVersion >= 2) {
                eventsV2.put(event);
            } else {
                events.put(event);
            }
        }
        if (current == null) {
            return;
        }
        if (loggerVersion >= 2) {
            current.onEventV2(name);
        } else {
            current.onEvent();
        }
    }
}
