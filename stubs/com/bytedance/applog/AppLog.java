// Stand-in for the outside analytics library (com.bytedance.applog.AppLog). There is no analytics
// or registration service: the device and install ids are made once on the device (random numbers,
// kept in the app's preferences) and handed to the observers as loaded ids; each event is written
// to logcat with the header, the user id and the session it belongs to, and kept in a list that
// getEvents() reads (the log server's place). A session begins on the first resume and after 30
// seconds in the background.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.applog.util.EventsSenderUtils;
import com.bytedance.bdinstall.Builder;
import com.bytedance.bdinstall.Level;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static final String PREFS = "applog_ids";
    private static final long SESSION_GAP_MS = 30_000L;

    private static volatile Context context;
    private static volatile InitConfig initConfig;
    private static volatile boolean encryptAndCompress = true;
    private static volatile String did = "";
    private static volatile String iid = "";
    private static volatile String ssid = "";
    private static volatile String clientUdid = "";
    private static volatile long userId;
    private static volatile String sessionId = "";
    private static long pausedAt = -1;
    private static final Map<String, Object> header = new ConcurrentHashMap<>();
    private static final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> events = new CopyOnWriteArrayList<>();

    private AppLog() {
    }

    public static synchronized void init(Context ctx, InitConfig config) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        initConfig = config;
        Builder builder = new Builder();
        if (config.getBdInstallInitHook() != null) {
            config.getBdInstallInitHook().beforeInit(builder);
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        did = idFrom(prefs, "did");
        iid = idFrom(prefs, "iid");
        ssid = idFrom(prefs, "ssid");
        clientUdid = prefs.getString("client_udid", "");
        if (clientUdid.isEmpty()) {
            clientUdid = UUID.randomUUID().toString();
            prefs.edit().putString("client_udid", clientUdid).apply();
        }
        if (config.getBdInstallInitHook() != null) {
            config.getBdInstallInitHook().afterHook();
        }
    }

    private static String idFrom(SharedPreferences prefs, String key) {
        String value = prefs.getString(key, "");
        if (value.isEmpty()) {
            long number = new SecureRandom().nextLong() & Long.MAX_VALUE;
            value = String.valueOf(number);
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static Context getContext() {
        return context;
    }

    public static void setEncryptAndCompress(boolean value) {
        encryptAndCompress = value;
    }

    public static boolean getEncryptAndCompress() {
        return encryptAndCompress;
    }

    public static void setHeaderInfo(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            header.remove(key);
        } else {
            header.put(key, value);
        }
    }

    public static void setHeaderInfo(HashMap<String, Object> values) {
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                setHeaderInfo(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void removeHeaderInfo(String key) {
        header.remove(key);
    }

    /** An observer added once the ids are known is told them at once. */
    public static void addDataObserver(IDataObserver observer) {
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (!did.isEmpty()) {
            observer.onIdLoaded(did, iid, ssid);
        }
    }

    public static void removeDataObserver(IDataObserver observer) {
        observers.remove(observer);
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static String getSsid() {
        return ssid;
    }

    public static String getClientUdid() {
        return clientUdid;
    }

    public static String getOpenUdid() {
        Context ctx = context;
        if (ctx == null) {
            return "";
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static void setUserID(long uid) {
        userId = uid;
    }

    /** The user id as text, "0" when none is set. */
    public static String getUserID() {
        return String.valueOf(userId);
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static synchronized void onResume(Context ctx) {
        long now = SystemClock.elapsedRealtime();
        if (sessionId.isEmpty() || (pausedAt >= 0 && now - pausedAt > SESSION_GAP_MS)) {
            sessionId = UUID.randomUUID().toString();
        }
        pausedAt = -1;
    }

    public static synchronized void onPause(Context ctx) {
        pausedAt = SystemClock.elapsedRealtime();
    }

    /** Adds the app and device parameters that the map doesn't hold yet; L1 adds the ids only. */
    public static void putCommonParams(Context ctx, Map<String, String> params, boolean isApi, Level level) {
        if (params == null) {
            return;
        }
        putIfAbsent(params, "device_id", did);
        putIfAbsent(params, "iid", iid);
        if (level == Level.L1) {
            return;
        }
        InitConfig config = initConfig;
        if (config != null) {
            putIfAbsent(params, "aid", config.getAid());
            putIfAbsent(params, "channel", config.getChannel());
            putIfAbsent(params, "app_name", config.getAppName());
            putIfAbsent(params, "version_code", String.valueOf(config.getVersionCode()));
            putIfAbsent(params, "version_name", config.getVersion());
            putIfAbsent(params, "update_version_code", String.valueOf(config.getUpdateVersionCode()));
        }
        putIfAbsent(params, "device_platform", "android");
        putIfAbsent(params, "os_version", Build.VERSION.RELEASE);
        putIfAbsent(params, "os_api", String.valueOf(Build.VERSION.SDK_INT));
        putIfAbsent(params, "device_type", Build.MODEL);
        putIfAbsent(params, "device_brand", Build.BRAND);
    }

    private static void putIfAbsent(Map<String, String> params, String key, String value) {
        if (value != null && !params.containsKey(key)) {
            params.put(key, value);
        }
    }

    public static void onEventV3(String event) {
        onEventV3(event, (JSONObject) null);
    }

    public static void onEventV3(String event, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, params.get(key));
                } catch (Exception ignored) {
                    // A value JSON can't hold is left out.
                }
            }
        }
        onEventV3(event, json);
    }

    public static void onEventV3(String event, JSONObject params) {
        if (event == null || event.isEmpty()) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params != null ? params : new JSONObject());
            record.put("header", new JSONObject(header));
            record.put("user_id", userId);
            record.put("session_id", sessionId);
            record.put("device_id", did);
            record.put("local_time_ms", System.currentTimeMillis());
        } catch (Exception e) {
            Log.w(TAG, "event incomplete", e);
        }
        Log.i(TAG, record.toString());
        events.add(record);
        if (EventsSenderUtils.isEnabled()) {
            Log.i("EventsSender", EventsSenderUtils.getEventVerifyHost() + " " + record);
        }
    }

    /** An event in the older form (category, tag, label, values), logged as a V3 event named by its tag. */
    public static void onEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        JSONObject params = new JSONObject();
        try {
            params.put("category", category);
            params.put("label", label);
            params.put("value", value);
            params.put("ext_value", extValue);
            if (extJson != null) {
                params.put("ext_json", extJson);
            }
        } catch (Exception e) {
            Log.w(TAG, "event incomplete", e);
        }
        onEventV3(tag, params);
    }

    /** A log entry of the given type (such as a player log), logged as a V3 event named by its type. */
    public static void onMiscEvent(String logType, JSONObject log) {
        onEventV3(logType, log);
    }

    /** The events sent so far, oldest first: each with its event name, params, header and ids. */
    public static List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    /** Each event is written when it is made, so there is nothing waiting. */
    public static void flush() {
    }
}
