// Stand-in for the outside video engine's data loader callbacks (com.ss.ttvideoengine.DataLoaderListener).
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.DataLoaderCDNLog;
import com.ss.ttvideoengine.utils.Error;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public interface DataLoaderListener {
    boolean loadLibrary(String libName);

    HashMap<String, String> getCustomHttpHeaders(String key);

    void onNotify(int what, long code, long parameter, String key);

    void onLogInfo(int what, String key, JSONObject value);

    void onLogInfoToMonitor(int what, String key, JSONObject value);

    void onLoadProgress(DataLoaderHelper.DataLoaderTaskLoadProgress progress);

    void onNotifyCDNLog(JSONObject log);

    String apiStringForFetchVideoModel(Map<String, String> params, String videoId, Resolution resolution);

    String authStringForFetchVideoModel(String videoId, Resolution resolution);

    void onNotifyCDNLog(DataLoaderCDNLog log);

    void onTaskProgress(DataLoaderHelper.DataLoaderTaskProgressInfo taskInfo);

    void dataLoaderError(String videoId, int errorType, Error error);

    String getCheckSumInfo(String file);
}
