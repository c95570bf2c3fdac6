// Stand-in for the outside performance monitor's event entry (com.bytedance.apm.ApmAgent). There is
// no server: events are written to logcat with the header and per-report parameters that Apm was
// started with and kept in a list that getEvents() reads (the monitor server's place), and a log
// upload sends the files of the time range (names and Base64 contents, as JSON) to UPLOAD_URL, which
// the backend routing setting (BackendRouting) sends to the local backend.
package com.bytedance.apm;

import android.util.Log;

import com.bytedance.apm.alog.IALogActiveUploadCallback;
import com.bytedance.apm.alog.IALogActiveUploadObserver;
import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation;
import com.bytedance.apm.config.ApmStartConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ApmAgent {
    private static final String TAG = "ApmAgent";
    private static final String UPLOAD_URL = "https://apm.example/apm/alog/upload";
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
            JSONArray sent = new JSONArray();
            File[] all = alogDir == null ? null : new File(alogDir).listFiles();
            JSONObject result = new JSONObject();
            boolean success = false;
            try {
                if (all != null) {
                    for (File file : all) {
                        long modified = file.lastModified() / 1000;
                        if (file.isFile() && modified >= startSeconds && modified <= endSeconds) {
                            files.put(file.getAbsolutePath());
                            sent.put(new JSONObject().put("name", file.getName()).put("content",
                                    Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()))));
                        }
                    }
                }
                result.put("scene", scene);
                result.put("files", files);
                String body = new JSONObject().put("scene", scene).put("start", startSeconds).put("end", endSeconds)
                        .put("files", sent).toString();
                Request request = new Request.Builder().url(UPLOAD_URL)
                        .post(RequestBody.create(body, MediaType.get("application/json; charset=utf-8"))).build();
                try (Response response = OkHttp3Instrumentation.build(new OkHttpClient.Builder()).newCall(request).execute()) {
                    JSONObject answer = new JSONObject(response.body().string());
                    success = response.isSuccessful() && answer.getJSONObject("status_info").getInt("status_code") == 0;
                    result.put("message", answer.getJSONObject("status_info").getString("status_msg"));
                }
            } catch (Exception e) {
                try {
                    result.put("message", String.valueOf(e));
                } catch (Exception ignored) {
                    // A plain key and value.
                }
            }
            if (callback != null) {
                callback.onCallback(success, result);
            }
        }, "apm-alog-upload").start();
    }
}
