// Stand-in for the offline-package SDK (com.bytedance.geckox.statistic.UploadStatistic): hands the
// update statistics as events to the app's monitor (GeckoClientManager's IStatisticMonitor, when
// the app gave one and wants server monitoring); there is no statistics server of its own.
package com.bytedance.geckox.statistic;

import android.content.Context;

import com.bytedance.geckox.GeckoClientManager;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.gson.GsonUtil;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.statistic.model.ChannelUpdateData;
import com.bytedance.geckox.statistic.model.CheckUpdateData;

import org.json.JSONObject;

public class UploadStatistic {
    static final String EVENT_CHECK_UPDATE = "geckosdk_query_pkgs";
    static final String EVENT_UPDATE = "geckosdk_update_stats";

    public static void uploadCheckUpdate(GeckoConfig config, CheckUpdateData data) {
        send(EVENT_CHECK_UPDATE, data, null);
    }

    public static void upload(Context context, Common common, StatisticDataManager manager) {
        for (ChannelUpdateData data : manager.getAllChannelData()) {
            uploadChannel(data, common);
        }
    }

    public static void uploadChannel(ChannelUpdateData data, Common common) {
        if (data == null || data.uploaded) {
            return;
        }
        data.uploaded = true;
        send(EVENT_UPDATE, data, common);
    }

    private static void send(String event, Object data, Common common) {
        try {
            JSONObject json = new JSONObject(GsonUtil.inst().gson().toJson(data));
            if (common != null) {
                json.put("aid", common.aid);
                json.put("app_version", common.appVersion);
                json.put("device_id", common.deviceId);
            }
            GeckoLogger.d("gecko-debug-tag", event, json);
            GeckoClientManager manager = GeckoClientManager.inst();
            IStatisticMonitor monitor = manager.getStatisticMonitor();
            if (monitor != null && manager.isNeedServerMonitor()) {
                monitor.upload(event, json);
            }
        } catch (Exception e) {
            GeckoLogger.w("gecko-debug-tag", "upload statistic failed", e);
        }
    }
}
