// Stand-in for the app settings SDK (com.bytedance.news.common.settings): the result of one
// settings request; success stays false when it failed.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class Response {
    public boolean success;
    public SettingsData settingsData;
    public JSONObject vidInfo;
    public String ctxInfos;
}
