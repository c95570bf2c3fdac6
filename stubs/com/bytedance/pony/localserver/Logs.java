// Part of the backend stand-in (see LocalBackend): keeps the logs that the app uploads. A log upload
// (POST /apm/alog/upload: the scene, the time range and its files, each a name and its Base64 content)
// is added to the data's "alog_uploads" and answered with success.
package com.bytedance.pony.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;

final class Logs implements LocalBackend.Keeper {
    private static final String UPLOAD = "POST /apm/alog/upload", KEPT = "alog_uploads";

    @Override
    public void keep(String key, HttpUrl url, String body, JsonObject data) {
        if (UPLOAD.equals(key)) {
            if (!data.has(KEPT)) {
                data.add(KEPT, new JsonArray());
            }
            data.getAsJsonArray(KEPT).add(JsonParser.parseString(body));
            data.add(key, LocalBackend.status(0, "success"));
        }
    }
}
