// Stand-in for the app settings SDK (com.bytedance.news.common.settings): the last settings data
// received, kept on disk so settings read the same after a restart.
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalCache {
    private static final String SP_NAME = "__local_settings_data.sp";
    private static volatile LocalCache instance;

    private final SharedPreferences sp;

    private LocalCache(Context context) {
        sp = GlobalConfig.getSharedPreferences(context, SP_NAME);
    }

    public static LocalCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalCache.class) {
                if (instance == null) {
                    instance = new LocalCache(context);
                }
            }
        }
        return instance;
    }

    /** The data saved for the id ("" for app settings), or null when none was saved. */
    public SettingsData getLocalSettingsData(String id) {
        String app = sp.getString("app_settings_" + id, null);
        String user = sp.getString("user_settings_" + id, null);
        if (app == null && user == null) {
            return null;
        }
        try {
            SettingsData data = new SettingsData(app == null ? null : new JSONObject(app),
                    user == null ? null : new JSONObject(user));
            String token = sp.getString("token_" + id, null);
            if (token != null) {
                data.setToken(token);
            }
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    public void updateLocalSettingsData(SettingsData data, String id) {
        if (data == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (data.getAppSettings() != null) {
            editor.putString("app_settings_" + id, data.getAppSettings().toString());
        }
        if (data.getUserSettings() != null) {
            editor.putString("user_settings_" + id, data.getUserSettings().toString());
        }
        editor.putString("token_" + id, data.getToken());
        editor.apply();
    }

    public String getLocalToken(String id) {
        return sp.getString("token_" + id, null);
    }
}
