/*
 * Holds one process-wide Settings instance, loaded from the SDK's own SharedPreferences on first
 * access and replaced by updateSettings. updateSettings also writes the JSON back, so the next
 * start loads it. Both fields are volatile, so other threads see the latest instance.
 */
package com.bytedance.sync.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the SDK's settings in its own preferences; updateSettings replaces and saves them.
 */
public final class SyncSettings {
    private static final String SP_NAME = "sync_sdk_settings";
    private static final String KEY_SETTINGS = "settings";
    private static volatile SyncSettings sInstance;

    private final SharedPreferences mSp;
    private volatile Settings mSettings;

    private SyncSettings(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        JSONObject json = null;
        String saved = mSp.getString(KEY_SETTINGS, null);
        if (saved != null) {
            try {
                // Unreadable saved JSON leaves json null, so Settings falls back to all its
                // defaults.
                json = new JSONObject(saved);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mSettings = new Settings(json);
    }

    public static SyncSettings inst(Context context) {
        // Double-checked locking: the context is used only by the first call, and later calls
        // ignore it.
        if (sInstance == null) {
            synchronized (SyncSettings.class) {
                if (sInstance == null) {
                    sInstance = new SyncSettings(context);
                }
            }
        }
        return sInstance;
    }

    public Settings getSettings() {
        return mSettings;
    }

    /** Replaces the settings with the JSON's values and saves them; gives the new settings. */
    public Settings updateSettings(JSONObject json) {
        mSettings = new Settings(json);
        // A null JSON gives default settings and stores null, which removes the key from
        // SharedPreferences. apply writes in the background, after mSettings has already been
        // replaced.
        mSp.edit().putString(KEY_SETTINGS, json == null ? null : json.toString()).apply();
        return mSettings;
    }
}
