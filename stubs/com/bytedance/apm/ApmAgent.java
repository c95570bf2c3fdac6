// Stand-in for the outside performance monitor's event entry (com.bytedance.apm.ApmAgent). There is
// no server: events are written to logcat with the header and per-report parameters that Apm was
// started with and kept in a list that getEvents() reads (the monitor server's place), and a log
// upload gathers the files of the time range and reports that nothing
// could be sent.
package com.bytedance.apm;

import android.util.Log;

import com.bytedance.apm.alog.IALogActiveUploadCallback;
import com.bytedance.apm.alog.IALogActiveUploadObserver;
import com.bytedance.apm.config.ApmStartConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApmAgent {
    private static final String TAG = "ApmAgent";
    private static final List<JSONObject> events = new CopyOnWriteArrayList<>();

    private ApmAgent() {
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        JSONObject event = new JSONObject();
        try {
            event.put("service", serviceName);
            event.put("category", category);
            event.put("metric", metric);
            event.put("extra", extraLog);
            event.put("timestamp", System.currentTimeMillis());
            ApmStartConfig config = Apm.getInstance().getStartConfig();
            if (config != null) {
                event.put("header", new JSONObject(config.getHeader()));
                if (config.getDynamicParams() != null) {
                    Map<String, String> params = config.getDynamicParams().getCommonParams();
                    if (params != null) {
                        event.put("common", new JSONObject(params));
                    }
                    event.put("session_id", config.getDynamicParams().getSessionId());
                    event.put("uid", config.getDynamicParams().getUid());
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "event incomplete", e);
        }
        Log.i(TAG, event.toString());
        events.add(event);
    }

    /** The events reported so far, oldest first. */
    public static List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    /** startSeconds and endSeconds in seconds; the callback runs on a background thread. */
    public static void activeUploadAlog(final String alogDir, final long startSeconds, final long endSeconds,
                                        final String scene, final IALogActiveUploadObserver observer,
                                        final IALogActiveUploadCallback callback) {
        new Thread(() -> {
            if (observer != null) {
                observer.flushAlogDataToFile();
            }
            JSONArray files = new JSONArray();
            File[] all = alogDir == null ? null : new File(alogDir).listFiles();
            if (all != null) {
                for (File file : all) {
                    long modified = file.lastModified() / 1000;
                    if (file.isFile() && modified >= startSeconds && modified <= endSeconds) {
                        files.put(file.getAbsolutePath());
                    }
                }
            }
            JSONObject result = new JSONObject();
            try {
                result.put("scene", scene);
                result.put("files", files);
                result.put("message", "no upload service");
            } catch (Exception ignored) {
                // Plain keys and values.
            }
            if (callback != null) {
                callback.onCallback(false, result);
            }
        }, "apm-alog-upload").start();
    }
}
