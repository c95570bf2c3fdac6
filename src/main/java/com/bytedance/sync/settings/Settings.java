package com.bytedance.sync.settings;

import org.json.JSONObject;

/**
 * The SDK's settings; each value falls back to its default when the JSON lacks it.
 */
public final class Settings {
    /** channel value: send over WebSocket first (HTTP when it is not connected). */
    public static final int CHANNEL_WS = 0;
    /** channel value: send over HTTP only. */
    public static final int CHANNEL_HTTP = 1;

    private final int channel;
    private final int submitSizeLimit;
    private final int dbDataMaxSize;
    private final int eventSendDelay;
    private final long pollIntervalForeground;
    private final long pollIntervalBackground;
    private final long wsPollInterval;

    Settings(JSONObject json) {
        JSONObject j = json == null ? new JSONObject() : json;
        channel = j.optInt("channel", CHANNEL_WS);
        submitSizeLimit = j.optInt("submit_size_limit", 512 * 1024);
        dbDataMaxSize = j.optInt("db_data_max_size", 100 * 1024);
        eventSendDelay = j.optInt("event_send_delay", 5);
        pollIntervalForeground = j.optLong("poll_interval_foreground", 60);
        pollIntervalBackground = j.optLong("poll_interval_background", 300);
        wsPollInterval = j.optLong("ws_poll_interval", 600);
    }

    public int getChannel() {
        return channel;
    }

    /** Largest payload (bytes) that sendMsg accepts. */
    public int getSubmitSizeLimit() {
        return submitSizeLimit;
    }

    /** Largest sync log (bytes) kept in the database itself; larger ones go to a cache file. */
    public int getDBDataMaxSize() {
        return dbDataMaxSize;
    }

    /** Seconds a change of the WebSocket state must last before the compensator follows it. */
    public int getEventSendDelay() {
        return eventSendDelay;
    }

    /** Seconds between polls while the app is in the foreground. */
    public long getPollIntervalForeground() {
        return pollIntervalForeground;
    }

    /** Seconds between polls while the app is in the background. */
    public long getPollIntervalBackground() {
        return pollIntervalBackground;
    }

    /** Seconds between polls while the WebSocket is connected. */
    public long getWsPollInterval() {
        return wsPollInterval;
    }
}
