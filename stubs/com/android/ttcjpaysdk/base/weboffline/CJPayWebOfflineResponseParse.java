// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.weboffline): reads the web offline
// config from its JSON.
package com.android.ttcjpaysdk.base.weboffline;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CJPayWebOfflineResponseParse {
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public static CJPayWebOfflineResponseBean parseWebOfflineResponse(JSONObject json) {
        CJPayWebOfflineResponseBean bean = new CJPayWebOfflineResponseBean();
        if (json == null) {
            return bean;
        }
        bean.android_status = json.optInt("android_status");
        bean.android_sdk_version = strings(json.optJSONArray("android_sdk_version"));
        JSONArray offline = json.optJSONArray("offline");
        if (offline != null) {
            for (int i = 0; i < offline.length(); i++) {
                JSONObject item = offline.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                CJPayOffline channel = new CJPayOffline();
                channel.channel = item.optString("channel");
                channel.url = item.optString("url");
                channel.version = item.optString("version");
                channel.host = strings(item.optJSONArray("host"));
                channel.asset_path = item.optString("asset_path");
                channel.ajax_path = strings(item.optJSONArray("ajax_path"));
                channel.html_path = item.optString("html_path");
                channel.html_file = item.optString("html_file");
                JSONArray files = item.optJSONArray("html_files");
                if (files != null) {
                    for (int j = 0; j < files.length(); j++) {
                        JSONObject file = files.optJSONObject(j);
                        if (file != null) {
                            CJPayOffline.HtmlFile htmlFile = new CJPayOffline.HtmlFile();
                            htmlFile.path = file.optString("path");
                            htmlFile.file = file.optString("file");
                            channel.html_files.add(htmlFile);
                        }
                    }
                }
                bean.offline.add(channel);
            }
        }
        return bean;
    }
}
