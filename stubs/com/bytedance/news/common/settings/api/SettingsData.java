// Stand-in for the app settings SDK (com.bytedance.news.common.settings): one set of settings as
// served, app-wide and per-user, with the token that identifies it.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class SettingsData {
    private final JSONObject appSettings;
    private final JSONObject userSettings;
    private String token;

    public SettingsData(JSONObject appSettings, JSONObject userSettings) {
        this.appSettings = appSettings;
        this.userSettings = userSettings;
    }

    public JSONObject getAppSettings() {
        return appSettings;
    }

    public JSONObject getUserSettings() {
        return userSettings;
    }

    /** Identifies this data: the token given, or else one made from its content. */
    public String getToken() {
        if (token == null) {
            String content = (appSettings == null ? "" : appSettings.toString())
                    + "|" + (userSettings == null ? "" : userSettings.toString());
            token = Integer.toHexString(content.hashCode());
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
