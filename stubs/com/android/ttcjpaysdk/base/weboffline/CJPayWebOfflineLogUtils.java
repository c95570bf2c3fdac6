// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.weboffline): reports a web offline
// download to the host's monitor and tracker.
package com.android.ttcjpaysdk.base.weboffline;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import org.json.JSONObject;

public class CJPayWebOfflineLogUtils {
    private static JSONObject params(String status, String channel, String url, String bizUrl, long time) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("channel", channel);
            json.put("url", url);
            json.put("biz_url", bizUrl);
            json.put("time", time);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static void uploadMonitorDownload(String status, String channel, String url, String bizUrl, long time) {
        CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_offline_download", params(status, channel, url, bizUrl, time));
    }

    public static void webOfflineReport(String status, String channel, String url, String bizUrl, long time) {
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_offline_download", params(status, channel, url, bizUrl, time));
    }
}
