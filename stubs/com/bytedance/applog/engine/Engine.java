// Stand-in for the outside analytics library's engine (com.bytedance.applog.engine.Engine). There is
// no log server: the device-registration side makes the ids on the device (kept in preferences,
// handed to the observers as loaded), each event is written to logcat with the header, the user id,
// the session it belongs to and the network type, and kept in a list that getEvents() reads (the
// log server's place). A session begins on the first resume and after 30 seconds in the background.
package com.bytedance.applog.engine;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.BDInstallInitHook;
import com.bytedance.applog.IHeaderCustomTimelyCallback;
import com.bytedance.applog.UriConfig;
import com.bytedance.applog.bdinstall.IBdInstallService;
import com.bytedance.applog.filter.AbstractEventFilter;
import com.bytedance.applog.manager.ConfigManager;
import com.bytedance.applog.manager.DeviceManager;
import com.bytedance.applog.profile.UserProfileCallback;
import com.bytedance.applog.server.Api;
import com.bytedance.applog.store.BaseData;
import com.bytedance.applog.store.Event;
import com.bytedance.applog.util.EventObserverHolder;
import com.bytedance.applog.util.EventsSenderUtils;
import com.bytedance.applog.util.TLog;
import com.bytedance.bdinstall.BDInstall;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Engine {
    private static final String TAG = "AppLog";
    private static final List<JSONObject> sEvents = new CopyOnWriteArrayList<>();
    private static volatile Engine sInstance;

    private final Application mApp;
    private final ConfigManager mConfig;
    private final DeviceManager mDm;
    private final IBdInstallService mInstall;
    private final NetMonitor mNetMonitor;
    private final Activator mActivator;
    private volatile UriConfig mUriConfig;
    private volatile boolean mStarted;

    public Engine(Application app, ConfigManager config, DeviceManager dm, IBdInstallService install,
                  BDInstallInitHook hook) {
        mApp = app;
        mConfig = config;
        mDm = dm;
        mInstall = install;
        mUriConfig = config.getInitConfig().getUriConfig();
        mNetMonitor = new NetMonitor(this);
        mActivator = new Activator(this);
        install.init(app, config.getInitConfig(), hook);
        sInstance = this;
        if (config.getInitConfig().autoStart()) {
            start();
        }
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mInstall.start();
        mActivator.work();
    }

    public void destroy() {
        mStarted = false;
        if (sInstance == this) {
            sInstance = null;
        }
    }

    public Context getContext() {
        return mApp;
    }

    public DeviceManager getDm() {
        return mDm;
    }

    public UriConfig getUriConfig() {
        return mUriConfig;
    }

    public void setUriConfig(UriConfig uriConfig) {
        if (uriConfig == null) {
            return;
        }
        UriConfig old = mUriConfig;
        mUriConfig = uriConfig;
        if (old == null || old.getInstallEnv() != uriConfig.getInstallEnv()) {
            BDInstall.changeUriRuntimeAndReInstall(uriConfig.getInstallEnv());
        }
    }

    /** Each event is kept when it is received, so there is nothing waiting to send. */
    public void process(BaseData data, boolean flush) {
        if (data != null) {
            receive(data);
        }
        if (flush) {
            TLog.i("flush: " + sEvents.size() + " events kept", null);
        }
    }

    public void setLanguageAndRegion(String language, String region) {
        BDInstall.updateLanguageAndRegion(mApp, language, region);
    }

    public void setUserUniqueId(String id) {
        BDInstall.setUserUniqueId(mApp, id);
    }

    public void setSenderEnable(boolean enabled, Context context) {
        EventsSenderUtils.setEventsSenderEnable(enabled, context);
    }

    /** 0 sets the profile once, 1 syncs it; the profile goes where the log server would take it. */
    public void userProfileExec(int type, JSONObject profile, UserProfileCallback callback) {
        boolean ok = Api.profile(mUriConfig.getProfileUri(), type, profile);
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFail(-1);
            }
        }
    }

    /** There is no view-picking simulator to connect to. */
    public void startSimulator(String uri) {
        TLog.w("no simulator at " + uri, null);
    }

    public static String getSessionId() {
        return Session.getSessionId();
    }

    public static void receive(BaseData data) {
        String name = data.getEventName();
        AbstractEventFilter filter = AppLog.getEventFilterByClient();
        if (filter != null && filter.isFiltered(name)) {
            TLog.i("filtered: " + name, null);
            return;
        }
        Engine engine = sInstance;
        JSONObject params = data.getParams();
        JSONObject record = new JSONObject();
        try {
            JSONObject header = engine != null ? engine.mInstall.getCustomHeader() : new JSONObject();
            IHeaderCustomTimelyCallback callback = AppLog.getHeaderCustomCallback();
            if (callback != null) {
                callback.updateHeader(header);
            }
            record.put("event", name);
            record.put("params", params);
            record.put("header", header);
            record.put("user_id", Session.sUserId);
            record.put("session_id", Session.getSessionId());
            record.put("device_id", AppLog.getDid());
            if (engine != null) {
                record.put("nt", engine.mNetMonitor.getNetworkType());
            }
            record.put("local_time_ms", System.currentTimeMillis());
        } catch (Exception e) {
            TLog.w("event incomplete", e);
        }
        Log.i(TAG, record.toString());
        sEvents.add(record);
        if (EventsSenderUtils.isEnabled()) {
            Log.i("EventsSender", EventsSenderUtils.getEventVerifyHost() + " " + record);
        }
        if (data instanceof Event) {
            Event event = (Event) data;
            EventObserverHolder.getInstance().onEvent(event.category, event.tag, event.label, event.value,
                    event.extValue, event.param);
        } else {
            EventObserverHolder.getInstance().onEventV3(name, params);
        }
    }

    /** The events received so far, oldest first: each with its event name, params, header and ids. */
    public static List<JSONObject> getEvents() {
        return new ArrayList<>(sEvents);
    }
}
