/*
 * Static facade that owns one logging engine and its config manager, device manager and activity
 * navigator, all created together by init and shared by every other method. Events come in through
 * onEvent, onEventV3, onInternalEventV3 and onMiscEvent, where they are checked and their JSON
 * params turned into a string before being handed to Engine.receive. Each of these entry points
 * records an init state with AppLogMonitor and records f_block when it rejects its input. Identity
 * getters read InstallInfo from a statically created install service, while engine and device
 * calls are forwarded only once init has created those objects. Process-wide switches such as
 * tourist mode and encryption are kept here as static flags for other code to read.
 */
package com.bytedance.applog;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.bdinstall.BdInstallImpl;
import com.bytedance.applog.bdinstall.IBdInstallService;
import com.bytedance.applog.collector.Navigator;
import com.bytedance.applog.engine.AppLogMonitor;
import com.bytedance.applog.engine.Engine;
import com.bytedance.applog.engine.Session;
import com.bytedance.applog.filter.AbstractEventFilter;
import com.bytedance.applog.manager.ConfigManager;
import com.bytedance.applog.manager.DeviceManager;
import com.bytedance.applog.monitor.Monitor;
import com.bytedance.applog.profile.UserProfileCallback;
import com.bytedance.applog.store.Event;
import com.bytedance.applog.store.EventMisc;
import com.bytedance.applog.store.EventV3;
import com.bytedance.applog.util.DataObserverHolder;
import com.bytedance.applog.util.EventObserverHolder;
import com.bytedance.applog.util.SessionObserverHolder;
import com.bytedance.applog.util.TLog;
import com.bytedance.applog.util.Utils;
import com.bytedance.bdinstall.BDInstall;
import com.bytedance.bdinstall.IExtraParams;
import com.bytedance.bdinstall.INetworkClient;
import com.bytedance.bdinstall.InstallInfo;
import com.bytedance.bdinstall.Level;
import com.bytedance.bdinstall.service.NUApi;
import com.bytedance.bdinstall.util.SensitiveUtils;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Class can start engine
 */

@SuppressWarnings("deprecation")
public final class AppLog {

    /**
     * Created by init and cleared by destroy; most forwarding methods check it for null, so calls
     * made before init are silently ignored.
     */
    private static Engine sEngine;
    private static Application sApp;
    /**
     * Seeded from config.autoStart() at init; once true, start() no longer calls sEngine.start().
     */
    private static volatile boolean sStarted;
    private static volatile Navigator sNav;
    private static volatile ConfigManager sConfig;
    private static volatile DeviceManager sDevice;
    /**
     * Defaults to true, so transport encryption and compression stay on unless
     * setEncryptAndCompress(false) is called.
     */
    private static boolean sEncryptAndCompress = true;
    /**
     * Boxed so that null can mean "never set"; getHttpMonitorPort then falls back to the config
     * value.
     */
    private static Integer sHttpMonitorPort;
    private static IHeaderCustomTimelyCallback sHeaderCustomTimelyCallback;
    /**
     * Stays null until setEventFilterByClient parses a blacklist; each later call replaces the
     * previous filter.
     */
    private static volatile AbstractEventFilter sEventFilterFromClient; // 由客户端通过 common 接口设置
    /**
     * When registered, this callback takes precedence over the device manager in getAbSdkVersion.
     */
    private static volatile IAbSdkVersion sIAbSdkVersion;
    private static volatile boolean sEnableEventUserId = false;

    /**
     * Public hook for engine state reports; nothing in this class assigns or reads it.
     */
    public static volatile EngineState sEngineState;

    public interface EngineState {
        /**
         * report engine state
         *
         * @param event  real-time event name
         * @param params AppLog detail params do not throw exception from this(Be careful OOM)
         */
        void reportEngineState(String event, JSONObject params);
    }

    /**
     * Category used by the short onEvent overloads that take no category argument.
     */
    public static final String EVENT_V1_CATEGORY = "event_v1";
    /**
     * Prepended to event names in onInternalEventV3, so "click" is sent as "second_app_click".
     */
    private static final String SECOND_APP_PREFIX = "second_app_";
    private static final String SECOND_APP_SPECIAL_KEY = "params_for_special";
    private static final String SECOND_APP_VALUE="second_app";
    private static final String SECOND_APP_ID_KEY="second_appid";
    private static final String SECOND_APP_NAME_KEY="second_appname";
    private static final String SECOND_APP_PRODUCT_TYPE_KEY="product_type";
    /**
     * Created once when the class loads and never touched by init or destroy, so the id, header
     * and new-user-mode calls that use it do not depend on init.
     */
    private static final IBdInstallService sBDInstallService = new BdInstallImpl();
    private static volatile boolean sIsTouristMode = false;
    private static volatile boolean sEnableEventInTouristMode = true;
    private static volatile boolean sAdjustTerminate = false;

    /**
     * from: for monitor (0 before init or after destroy, 1 after init)
     */
    public static int sLaunchFrom;

    /**
     * Returns null before init and after destroy; getUdid and setUserAgent pass this value on as
     * it is.
     */
    public static Context getContext() {
        return sApp;
    }

    /**
     * Private constructor, so the class is only used through its static members.
     */
    private AppLog() {
        TLog.ysnp(null);
    }

    /**
     * Only the first call does anything: the class lock plus the sApp null check make every later
     * call a no-op, even one with a different config. The steps are ordered because each object
     * takes the ones built before it: config, then device manager, then engine.
     */
    public static void init(Context context, InitConfig config) {
        synchronized (AppLog.class) {
            if (sApp == null) {
                // setLogger the first
                TLog.setLogger(context, config.getLogger());
                TLog.i("Inited Begin", null);
                // The application context is cast to Application, so a context whose application
                // context is not an Application throws ClassCastException here.
                sApp = (Application) context.getApplicationContext();
                sConfig = new ConfigManager(sApp, config);
                sDevice = new DeviceManager(sConfig, sBDInstallService);
                sEngine = new Engine(sApp, sConfig, sDevice, sBDInstallService, config.getBDInstallInitHook());
                // The navigator is built from the config's picker; it is registered for activity
                // lifecycle callbacks only when the config check on the next line passes.
                sNav = new Navigator(config.getPicker());
                if (config.a()) {
                    sApp.registerActivityLifecycleCallbacks(sNav);
                }
                // Marks the SDK as launched for monitoring; destroy resets it to 0.
                sLaunchFrom = 1;
                sStarted = config.autoStart();
                TLog.i("Inited End", null);
            }
        }
    }


    // start after init
    public static void start() {
        // Relies on init having set sEngine. When autoStart already set sStarted, this call does
        // nothing.
        if (!sStarted) {
            sStarted = true;
            sEngine.start();
        }
    }

    /**
     * Undoes init in reverse: it unregisters the navigator, destroys the engine and nulls the
     * shared references so that init can run again. The install service and the static flags keep
     * their values.
     */
    private static void destroy() {
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(sNav);
            sEngine.destroy();
            sLaunchFrom = 0;
            sStarted = false;
            sEngine = null;
            sDevice = null;
            sNav = null;
            sConfig = null;
            sApp = null;
        }
    }


    public static boolean hasStarted() {
        return sStarted;
    }

    public static InitConfig getInitConfig() {
        // Returns null before init instead of a default config.
        return sConfig != null ? sConfig.getInitConfig() : null;
    }

    public static void flush() {
        if (sEngine != null) {
            // Calls process with a null argument and true; nothing happens before init.
            sEngine.process(null, true);
        }
    }

    /**
     * set user id
     *
     * @param uid user id
     */
    public static void setUserID(long uid) {
        // Writes the static Session.sUserId directly, so it works before init; getUserID reads it
        // back as a decimal string, for example 42 becomes "42".
        Session.sUserId = uid;
    }

    public static void setAppLanguageAndRegion(String language, String region) {
        if (sEngine != null) {
            sEngine.setLanguageAndRegion(language, region);
        }
    }

    public static String addNetCommonParams(Context ctx, String body, boolean post, Level level) {
        // Wraps the body in a StringBuilder and delegates to the overload below, which returns the
        // resulting string.
        return addNetCommonParams(ctx, new StringBuilder(body), post, level);
    }

    public static String addNetCommonParams(Context ctx, final StringBuilder stringBuilder, boolean post, Level level) {
        return BDInstall.addNetCommonParams(ctx, stringBuilder, post, level);
    }

    public static void putCommonParams(Context context, Map<String, String> params, boolean post, Level level) {
        BDInstall.putCommonParams(context, params, post, level);
    }

    /**
     * @param id application dev app user id
     */
    public static void setUserUniqueID(String id) {
        if (sEngine != null) {
            sEngine.setUserUniqueId(id);
        }
    }

    /**
     * set extra param
     *
     * @param param IExtraParams to use as common extra params
     */
    public static void setExtraParams(IExtraParams param) {
        BDInstall.setCommonExtraParam(param);
    }

    public static void setEventSenderEnable(boolean enabled, Context context) {
        if (sEngine != null) {
            sEngine.setSenderEnable(enabled, context);
        }
    }


    public static void setTouchPoint(String touchPointJsonStr) {
        // Stored as an ordinary header entry under the key "touch_point".
        setHeaderInfo("touch_point", touchPointJsonStr);
    }

    /**
     * Sets app defined header parameters. These values can be retrieved using
     * {@link AppLog#getHeaderValue(String, Object, Class)}.
     *
     * @param header A map with the app defined parameters to be assigned.
     */
    public static void setHeaderInfo(HashMap<String, Object> header) {
        sBDInstallService.setHeaderInfo(header);
    }

    public static void setHeaderInfo(String key, Object value) {
        // An empty or null key is ignored; otherwise the pair is sent as a one-entry map.
        if (!TextUtils.isEmpty(key)) {
            HashMap<String, Object> header = new HashMap<String, Object>();
            header.put(key, value);
            sBDInstallService.setHeaderInfo(header);
        }
    }

    public static void removeHeaderInfo(String key) {
        // An empty or null key is ignored.
        if (!TextUtils.isEmpty(key)) {
            sBDInstallService.removeHeaderInfo(key);
        }
    }

    /**
     * Sets the external ab version on the device manager, if initialized.
     *
     * @param externalAbVersion externalAbVersions
     */
    public static void setExternalAbVersion(String externalAbVersion) {
        // Dropped silently before init.
        if (sDevice != null) {
            sDevice.setExternalAbVersion(externalAbVersion);
        }

    }

    public static String getAbSdkVersion() {
        // Precedence: a registered callback, which receives the getUserID string, then the device
        // manager, then null before init.
        if (sIAbSdkVersion != null) {
            return sIAbSdkVersion.getAbSdkVersion(AppLog.getUserID());
        } else if (sDevice != null) {
            return sDevice.getAbSdkVersion();
        }
        return null;
    }

    public static <T> T getAbConfig(String key, T defValue) {
        // Before init this returns null rather than defValue, so callers must handle null.
        if (sDevice != null) {
            return sDevice.getAbConfig(key, defValue);
        }
        return null;
    }

    public static String getAid() {
        // Returns an empty string before init.
        return sConfig != null ? sConfig.getAid() : "";
    }

    public static <T> T getHeaderValue(String key, T defValue, Class<T> clazz) {
        // Like getAbConfig, this returns null rather than defValue before init.
        return sDevice != null ? sDevice.getHeaderValue(key, defValue, clazz) : null;
    }

    public static void setUserAgent(String userAgent) {
        // Before init the context passed on is null.
        sBDInstallService.setUserAgent(getContext(), userAgent);
    }

    /**
     * Works on a copy made by Utils.copyJson and serializes it. A ConcurrentModificationException
     * gets one retry; a second failure, or an OutOfMemoryError, becomes a RuntimeException naming
     * the tag and label. When the copy is null the result is null.
     */
    private static String transferEventParamFromJsonToString(String tag, String label, JSONObject jsonObject) {
        JSONObject param = Utils.copyJson(jsonObject);
        String stringParam = null;
        if (null != param) {
            try {
                stringParam = param.toString();
            } catch (ConcurrentModificationException e) {
                try {
                    stringParam = param.toString();
                } catch (Throwable e1) {
                    throw new RuntimeException(
                            "event params exception tag: " + tag + ", label: " + label, e1);
                }
            } catch (OutOfMemoryError e) {
                // so sad ,event not report
                throw new RuntimeException("event toString OOM tag: " + tag + ", label: " + label, e);
            }
        }
        return stringParam;
    }

    /**
     * report event
     *
     * @param category category
     * @param tag      tag
     * @param label    label
     * @param value    value
     * @param extValue extra value
     * @param params   extra params
     */
    public static void onEvent(String category, String tag, String label, long value, long extValue, JSONObject params) {
        AppLogMonitor.record(Monitor.Key.event, Monitor.State.init);
        // An empty category or tag blocks the event. An exception from serializing params is not
        // caught here and reaches the caller.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(tag)) {
            TLog.e("category or tag is empty", null);
            AppLogMonitor.record(Monitor.Key.event, Monitor.State.f_block);
            return;
        }
        // Params travel as a string; for example {"a":1} becomes "{\"a\":1}", or null when no
        // params were given.
        Event event = new Event(category, tag, label, value, extValue, transferEventParamFromJsonToString(tag, label, params));
        Engine.receive(event);

    }

    public static void onEvent(String category, String tag, String label, long value, long extValue) {
        onEvent(category, tag, label, value, extValue, null);
    }

    public static void onEvent(String tag, String label) {
        // Uses category "event_v1" with value and extValue of 0 and no params.
        onEvent(EVENT_V1_CATEGORY, tag, label, 0, 0, null);
    }

    public static void onEvent(String tag) {
        onEvent(EVENT_V1_CATEGORY, tag, null, 0, 0, null);
    }

    public static void onEventV3(String event) {
        AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.init);
        onEventV3Inner(event, null);
    }

    public static void onEventV3(String event, JSONObject param) {
        AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.init);
        onEventV3Inner(event, param);
    }

    public static void onEventV3(String event, Bundle param) {
        AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.init);
        JSONObject jsonParam = null;
        try {
            // A null or empty Bundle leaves jsonParam null, so the event is sent with no params.
            if (param != null && !param.isEmpty()) {
                jsonParam = new JSONObject();
                Set<String> keys = param.keySet();
                for (String key : keys) {
                    // Each value goes through JSONObject.put. If put fails, f_block is recorded
                    // but the event is still sent with the keys copied so far.
                    jsonParam.put(key, param.get(key));
                }
            }
        } catch (Throwable e) {
            AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.f_block);
            TLog.ysnp(e);
        }
        onEventV3Inner(event, jsonParam);
    }

    public static void onInternalEventV3(String event, JSONObject param, final String secondAppId,
                                         final String secondAppName, final String productType) {
        AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.init);
        // At least one of the two second-app identifiers must be non-empty, otherwise the event is
        // dropped.
        if (TextUtils.isEmpty(secondAppId) && TextUtils.isEmpty(secondAppName)) {
            TLog.w("both second appid and second app name is empty, return", null);
            AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.f_block);
            return;
        }
        // A non-null param is used directly, so the caller's JSONObject itself gains the four
        // second-app keys.
        final JSONObject jsonParam = param == null ? new JSONObject() : param;
        event = SECOND_APP_PREFIX + event;
        try {
            // For example, event "click" with id "12" and name "x" is sent as "second_app_click"
            // with params_for_special="second_app", second_appid="12" and second_appname="x". A
            // null value passed to JSONObject.put removes that key instead of adding it.
            jsonParam.put(SECOND_APP_SPECIAL_KEY, SECOND_APP_VALUE);
            jsonParam.put(SECOND_APP_ID_KEY, secondAppId);
            jsonParam.put(SECOND_APP_NAME_KEY, secondAppName);
            jsonParam.put(SECOND_APP_PRODUCT_TYPE_KEY, productType);
        } catch (Throwable e) {
            AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.f_block);
            TLog.ysnp(e);
        }
        onEventV3Inner(event, jsonParam);
    }

    /**
     * for internal
     *
     * @param event         eventname
     * @param param         params in bundle format
     * @param secondAppId   second appid
     * @param secondAppName second appname
     * @param productType   product type
     */
    public static void onInternalEventV3(String event, Bundle param, final String secondAppId,
                                         final String secondAppName, final String productType) {
        AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.init);
        if (TextUtils.isEmpty(secondAppId) && TextUtils.isEmpty(secondAppName)) {
            TLog.w("both second appid and second app name is empty, return", null);
            AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.f_block);
            return;
        }

        event = SECOND_APP_PREFIX + event;
        JSONObject jsonParam = null;


        try {
            // Unlike the JSON overload, the four second-app keys are added only for a non-empty
            // Bundle; a null or empty Bundle sends the prefixed event with null params.
            if (param != null && !param.isEmpty()) {
                jsonParam = new JSONObject();
                Set<String> keys = param.keySet();
                for (String key : keys) {
                    jsonParam.put(key, param.get(key));
                }
                jsonParam.put(SECOND_APP_SPECIAL_KEY, SECOND_APP_VALUE);
                jsonParam.put(SECOND_APP_ID_KEY, secondAppId);
                jsonParam.put(SECOND_APP_NAME_KEY, secondAppName);
                jsonParam.put(SECOND_APP_PRODUCT_TYPE_KEY, productType);
            }
        } catch (Throwable e) {
            AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.f_block);
            TLog.ysnp(e);
        }

        onEventV3Inner(event, jsonParam);
    }

    private static void onEventV3Inner(String event, JSONObject param) {
        // The shared final step for every v3 path. An empty name is blocked here, after the caller
        // has already recorded init.
        if (TextUtils.isEmpty(event)) {
            AppLogMonitor.record(Monitor.Key.event_v3, Monitor.State.f_block);
            TLog.e("event name is empty", null);
            return;
        }

        // Params are serialized before the event is built, so a RuntimeException from
        // serialization leaves this method without calling Engine.receive.
        EventV3 eventV3 = new EventV3(event, false,
                transferEventParamFromJsonToString(event, null, param));
        Engine.receive(eventV3);

    }



    public static void onMiscEvent(String event, JSONObject params) {
        AppLogMonitor.record(Monitor.Key.log_data, Monitor.State.init);
        // Requires a non-empty name and a params object with at least one key; a null or empty
        // object is rejected.
        if (TextUtils.isEmpty(event) || params == null || params.length() <= 0) {
            TLog.w("call onEventData with invalid params, return", null);
            AppLogMonitor.record(Monitor.Key.log_data, Monitor.State.f_block);
            return;
        }
        try {
            // Exceptions from building or receiving the event are caught and logged, so they do
            // not reach the caller.
            EventMisc eventMisc = new EventMisc(event, params);
            Engine.receive(eventMisc);
        } catch (Exception e) {
            TLog.e("call onEventData get exception: ", e);
            AppLogMonitor.record(Monitor.Key.log_data, Monitor.State.f_block);
        }
    }

    /**
     * set whether to encrypt and compress transported data
     *
     * @param encryptAndCompress transport encrypt and compress data
     */
    public static void setEncryptAndCompress(boolean encryptAndCompress) {
        sEncryptAndCompress = encryptAndCompress;
    }

    /**
     * @return whether encrypt and compress
     */
    public static boolean getEncryptAndCompress() {
        return sEncryptAndCompress;
    }

    /**
     * manual activate.
     */
    public static boolean manualActivate() {
        return sBDInstallService.manualActivate();
    }

    public static String getDid() {
        InstallInfo info = sBDInstallService.getInstallInfo();
        // The id getters below all return an empty string when the install service has no
        // InstallInfo yet.
        return info != null ? info.getDid() : "";
    }

    public static String getUdid() {
        // Uses getContext, which is null before init.
        return SensitiveUtils.getDeviceIdWithCache(getContext());
    }

    public static void addSessionHook(ISessionObserver hook) {
        SessionObserverHolder.getInstance().addSessionHook(hook);
    }

    public static void removeSessionHook(ISessionObserver hook) {
        SessionObserverHolder.getInstance().removeSessionHook(hook);
    }

    public static void addEventObserver(IEventObserver hook) {
        EventObserverHolder.getInstance().addEventObserver(hook);
    }

    public static void removeEventObserver(IEventObserver hook) {
        EventObserverHolder.getInstance().removeEventObserver(hook);
    }

    public static void setAccount(Account account) {
        sBDInstallService.setAccount(account);
    }

    public static String getIid() {
        InstallInfo info = sBDInstallService.getInstallInfo();
        return info != null ? info.getIid() : "";
    }

    public static String getSsid() {
        InstallInfo info = sBDInstallService.getInstallInfo();
        return info != null ? info.getSsid() : "";
    }

    public static String getUserUniqueID() {
        // Returns an empty string before init.
        return sDevice != null ? sDevice.getUserUniqueId() : "";
    }

    public static String getUserID() {
        return String.valueOf(Session.sUserId);
    }

    public static String getClientUdid() {
        InstallInfo info = sBDInstallService.getInstallInfo();
        return info != null ? info.getClientUdid() : "";
    }

    public static String getOpenUdid() {
        InstallInfo info = sBDInstallService.getInstallInfo();
        return info != null ? info.getOpenUdid() : "";
    }

    public static void setUriRuntime(UriConfig uriConfig) {
        // Ignored before init.
        if (sEngine != null) {
            sEngine.setUriConfig(uriConfig);
        }
    }

    public static boolean isNewUserMode(Context context) {
        return sBDInstallService.isNewUserMode(context);
    }

    public static void setNewUserMode(Context context, boolean isNewUser) {
        sBDInstallService.setNewUserMode(context, isNewUser);
    }

    /**
     * @param context app context
     * @return NUApi
     */
    public static NUApi newUserMode(Context context) {
        return sBDInstallService.newUserMode(context);
    }

    public static boolean isNewUserModeAvailable() {
        return sBDInstallService.isNewUserAvailable();
    }

    public static void getSsidGroup(Map<String, String> encryptIdMap) {
        // Writes only the non-empty ids into the caller's map, under device_id, install_id,
        // openudid and clientudid, overwriting any existing entries. With no InstallInfo the map
        // is left unchanged.
        InstallInfo info = sBDInstallService.getInstallInfo();
        if (info == null) {
            return;
        }
        String id = info.getDid();
        if (!TextUtils.isEmpty(id)) {
            encryptIdMap.put("device_id", id);
        }
        id = info.getIid();
        if (!TextUtils.isEmpty(id)) {
            encryptIdMap.put("install_id", id);
        }
        id = info.getOpenUdid();
        if (!TextUtils.isEmpty(id)) {
            encryptIdMap.put("openudid", id);
        }
        id = info.getClientUdid();
        if (!TextUtils.isEmpty(id)) {
            encryptIdMap.put("clientudid", id);
        }
    }

    public static void addDataObserver(IDataObserver dataObserver) {
        DataObserverHolder.getInstance().addDataObserver(dataObserver);
    }

    public static void removeDataObserver(IDataObserver dataObserver) {
        DataObserverHolder.getInstance().removeDataObserver(dataObserver);
    }

    public static void removeAllDataObserver() {
        DataObserverHolder.getInstance().removeAllDataObserver();
    }

    public static INetworkClient getNetClient() {
        // Requires init, because sConfig is dereferenced without a null check.
        return sConfig.getInitConfig().getNetworkClient();
    }

    public static JSONObject getHeader() {
        // Before init this passes a RuntimeException to TLog.ysnp and returns null.
        if (sDevice != null) {
            return sDevice.getHeader();
        } else {
            TLog.ysnp(new RuntimeException("init come first"));
            return null;
        }
    }

    public static void setAppTrack(JSONObject appTrack) {
        // A null object is ignored and not forwarded.
        if (appTrack == null) {
            return;
        }
        sBDInstallService.setAppTrack(getContext(), appTrack);
    }


    public static void onResume(Context context) {
        // Calls from anything other than an Activity are ignored. The class name plus the instance
        // hashCode identify which activity resumed.
        if (context instanceof Activity) {
            String className = context.getClass().getName();
            int since = context.hashCode();
            onActivityResumed(className, since);
        }
    }

    public static void onPause(Context context) {
        if (context instanceof Activity) {
            onActivityPause();
        }
    }

    public static void onActivityResumed(String className, int since) {
        Navigator.onActivityResumed(className, since);
    }

    public static void onActivityPause() {
        // Passes null to the navigator, since this entry point has no activity argument.
        Navigator.onActivityPause(null);
    }

    public static boolean isNewUser() {
        return BDInstall.isNewUserFirstLaunch();
    }


    public static void registerHeaderCustomCallback(IHeaderCustomTimelyCallback headerCustomTimelyCallback) {
        // Holds a single callback, so registering a new one replaces the old one.
        sHeaderCustomTimelyCallback = headerCustomTimelyCallback;
    }

    public static IHeaderCustomTimelyCallback getHeaderCustomCallback() {
        return sHeaderCustomTimelyCallback;
    }

    public static void profileSetOnce(JSONObject key) {
        // not open
    }

    public static void profileSet(JSONObject key) {
        // not open
    }

    public static void profileIncrement(JSONObject key) {
        // not open
    }

    public static void profileAppend(JSONObject key) {
        // not open
    }

    public static void profileUnset(String key) {
        // not open
    }

    public static void userProfileSetOnce(JSONObject userProfile, UserProfileCallback callback) {
        // Ignored before init; the engine gets mode 0 together with the profile and callback.
        if(sEngine != null) {
            // 0: set once
            sEngine.userProfileExec(0, userProfile, callback);
        }
    }

    public static void userProfileSync(JSONObject userProfile, UserProfileCallback callback) {
        // Mode 1 is passed to the same engine method as in userProfileSetOnce; nothing happens
        // before init.
        if(sEngine != null) {
            // 1: sync
            sEngine.userProfileExec(1, userProfile, callback);
        }
    }

    public static void startSimulator(String uri) {
        // Ignored before init.
        if(sEngine != null) {
            sEngine.startSimulator(uri);
        }
    }

    public static int getHttpMonitorPort() {
        // Precedence: an explicit setHttpMonitorPort value, then the config's port, then 0. For
        // example, after setHttpMonitorPort(8080) this returns 8080 whatever the config holds.
        if (sHttpMonitorPort != null) {
            return sHttpMonitorPort;
        } else if (sConfig != null) {
            return sConfig.getHttpMonitorPort();
        } else {
            return 0;
        }
    }

    public static void setHttpMonitorPort(int port) {
        sHttpMonitorPort = port;
    }

    /**
     * 由客户端通过 common 接口获取到的 filter
     * @param eventBlacklist eventBlacklist
     * @param resetON resetON
     */
    public static void setEventFilterByClient(List<String> eventBlacklist, boolean resetON) {
        // The list and flag are parsed into a fresh filter that replaces the old one;
        // getEventFilterByClient returns it.
        sEventFilterFromClient = AbstractEventFilter.parseFilterFromClient(eventBlacklist, resetON);
    }

    public static AbstractEventFilter getEventFilterByClient() {
        return sEventFilterFromClient;
    }


    public static Map<String, String> getRequestHeader() {
        return BDInstall.getRequestHeader();
    }

    public static String getSessionId() {
        // Read from a static on Engine, so this does not go through sEngine.
        return Engine.getSessionId();
    }

    public static void setRangersEventVerifyEnable(boolean enable, String sessionId) {
        // not open
    }

    public static void registerAbSdkVersionCallback(IAbSdkVersion abSdkVersion) {
        // A later registration replaces the earlier one.
        sIAbSdkVersion = abSdkVersion;
    }

    public static void setEnableEventUserId(boolean enableEventUserId) {
        // Only stored here; getEnableEventUserId exposes it to other code.
        sEnableEventUserId = enableEventUserId;
    }

    public static boolean getEnableEventUserId() {
        return sEnableEventUserId;
    }

    public static void setTouristMode(boolean isTouristMode) {
        // Only stored here; isTouristMode and isEnableEventInTouristMode let other code read these
        // flags.
        sIsTouristMode = isTouristMode;
    }

    public static boolean isTouristMode() {
        return sIsTouristMode;
    }

    /**
     * 游客模式下是否能产生事件，true 为能，false 为不能
     * @param enableEventInTouristMode enableEventInTouristMode
     */
    public static void setEnableEventInTouristMode(boolean enableEventInTouristMode) {
        sEnableEventInTouristMode = enableEventInTouristMode;
    }

    public static boolean isEnableEventInTouristMode() {
        return sEnableEventInTouristMode;
    }

    /**
     * 是否在 adjust 中终止上报 logTransfer
     * @param terminate adjust 是否终止
     */
    public static void setAdjustTerminate(boolean terminate) {
        // Defaults to false until set.
        sAdjustTerminate = terminate;
    }

    public static boolean getAdjustTerminate() {
        return sAdjustTerminate;
    }

}
