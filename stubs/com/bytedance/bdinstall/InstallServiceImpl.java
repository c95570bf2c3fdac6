// Stand-in for the outside device-registration library's service (com.bytedance.bdinstall.InstallServiceImpl).
// There is no registration server: the device and install ids are made once on the device (random
// numbers, kept in the app's preferences) and handed to the observers as loaded; the header holds the
// app's values, the ids and what the app adds to it.
package com.bytedance.bdinstall;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdinstall.callback.CallbackCenter;
import com.bytedance.bdinstall.service.IInstallService;
import com.bytedance.bdinstall.util.DataObserverHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class InstallServiceImpl implements IInstallService {
    private final Map<String, Object> mHeaderValues = new ConcurrentHashMap<>();
    private volatile InstallOptions mOptions;
    private volatile Env mEnv;
    private volatile InstallInfo mInfo;
    private volatile Account mAccount;
    private volatile boolean mStarted;
    private volatile boolean mNewUserFirstLaunch;

    @Override
    public void init(InstallOptions options, Env env) {
        mOptions = options;
        mEnv = env;
        OpInstallOptionsHelper helper = new OpInstallOptionsHelper(options.getContext());
        InstallInfo info = helper.loadInstallInfo();
        if (info == null) {
            SharedPreferences prefs = helper.prefs();
            SecureRandom random = new SecureRandom();
            prefs.edit()
                    .putString("did", String.valueOf(random.nextLong() & Long.MAX_VALUE))
                    .putString("iid", String.valueOf(random.nextLong() & Long.MAX_VALUE))
                    .putString("ssid", String.valueOf(random.nextLong() & Long.MAX_VALUE))
                    .putString("client_udid", UUID.randomUUID().toString())
                    .apply();
            info = helper.loadInstallInfo();
            mNewUserFirstLaunch = true;
        }
        mInfo = info;
        DataObserverHolder.getInstance().onIdLoaded(info.getDid(), info.getIid(), info.getSsid());
        CallbackCenter.onInstallFinish(info);
        CallbackCenter.onHeaderUpdate(loadOrGetHeader());
    }

    @Override
    public void start() {
        mStarted = true;
    }

    @Override
    public Env getCurEnv() {
        return mEnv;
    }

    /** The ids are the device's own, so the new environment keeps them; the listeners are told again. */
    @Override
    public void changeUriRuntimeAndReInstall(Env env) {
        mEnv = env;
        InstallInfo info = mInfo;
        if (info != null) {
            CallbackCenter.onInstallFinish(info);
        }
    }

    @Override
    public void updateHeader(Context context, Map<String, String> params, boolean notify, boolean persist) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            putValue(entry.getKey(), entry.getValue());
        }
        if (notify) {
            CallbackCenter.onHeaderUpdate(loadOrGetHeader());
        }
    }

    @Override
    public void updateMemoryHeader(Context context, Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            putValue(entry.getKey(), entry.getValue());
        }
        CallbackCenter.onHeaderUpdate(loadOrGetHeader());
    }

    private void putValue(String key, Object value) {
        if (value == null) {
            mHeaderValues.remove(key);
        } else {
            mHeaderValues.put(key, value);
        }
    }

    @Override
    public void setAccount(Account account) {
        mAccount = account;
    }

    @Override
    public JSONObject loadOrGetHeader() {
        JSONObject header = new JSONObject();
        try {
            InstallOptions options = mOptions;
            if (options != null) {
                header.put("aid", options.getAid());
                header.put("channel", options.getChannel());
                header.put("app_name", options.getAppName());
                header.put("app_version", options.getVersionName());
                header.put("version_code", options.getVersionCode());
                header.put("update_version_code", options.getUpdateVersionCode());
            }
            header.put("os", "Android");
            header.put("os_version", android.os.Build.VERSION.RELEASE);
            header.put("device_model", android.os.Build.MODEL);
            header.put("device_brand", android.os.Build.BRAND);
            InstallInfo info = mInfo;
            if (info != null) {
                header.put("device_id", info.getDid());
                header.put("install_id", info.getIid());
                header.put("ssid", info.getSsid());
                header.put("clientudid", info.getClientUdid());
                header.put("openudid", info.getOpenUdid());
            }
            for (Map.Entry<String, Object> entry : mHeaderValues.entrySet()) {
                header.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            DrLog.e("header incomplete: " + e);
        }
        return header;
    }

    @Override
    public InstallInfo getInstallInfo() {
        return mInfo;
    }

    /** Activation needs the ids and a started service; there is no server that could refuse it. */
    @Override
    public boolean activeManually() {
        return mInfo != null && mStarted;
    }

    @Override
    public boolean isNewUserFirstLaunch() {
        return mNewUserFirstLaunch;
    }

    @Override
    public void registerLifeCycleListener(Application application) {
        // Nothing is done on the app's foreground changes: the ids are made on init.
    }
}
