// Stand-in for the outside analytics library's bridge to device registration
// (com.bytedance.applog.bdinstall.BdInstallImpl): sets up BDInstall from the app's InitConfig, hands
// the ids it loads to the analytics observers, and keeps the app's own header values (they can be
// set before init and go to BDInstall once it is set up).
package com.bytedance.applog.bdinstall;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;

import com.bytedance.applog.BDInstallInitHook;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.util.DataObserverHolder;
import com.bytedance.bdinstall.BDInstall;
import com.bytedance.bdinstall.Builder;
import com.bytedance.bdinstall.IDataObserver;
import com.bytedance.bdinstall.InstallInfo;
import com.bytedance.bdinstall.service.INewUserModeService;
import com.bytedance.bdinstall.service.NUApi;
import com.bytedance.bdinstall.service.ServiceManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BdInstallImpl implements IBdInstallService {
    private final Map<String, Object> mCustom = new ConcurrentHashMap<>();
    private volatile Context mContext;

    @Override
    public void init(Application app, InitConfig config, BDInstallInitHook hook) {
        Builder builder = new Builder()
                .setContext(app)
                .setAid(config.getAid())
                .setChannel(config.getChannel())
                .setAppName(config.getAppName())
                .setVersionName(config.getVersion())
                .setVersionCode(config.getVersionCode())
                .setUpdateVersionCode(config.getUpdateVersionCode());
        if (hook != null) {
            hook.beforeInit(builder);
        }
        BDInstall.addOnDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String did, String iid, String ssid) {
                DataObserverHolder.getInstance().onIdLoaded(did, iid, ssid);
            }
        });
        BDInstall.init(builder.build(), config.getUriConfig().getInstallEnv());
        mContext = app;
        pushCustomHeader();
        if (hook != null) {
            hook.afterHook();
        }
    }

    @Override
    public void start() {
        BDInstall.start();
    }

    @Override
    public JSONObject getHeader() {
        return mContext != null ? BDInstall.loadOrGetHeader() : null;
    }

    @Override
    public JSONObject getCustomHeader() {
        return new JSONObject(mCustom);
    }

    @Override
    public void setHeaderInfo(HashMap<String, Object> header) {
        if (header == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : header.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (entry.getValue() == null) {
                mCustom.remove(entry.getKey());
            } else {
                mCustom.put(entry.getKey(), entry.getValue());
            }
        }
        pushCustomHeader();
    }

    @Override
    public void removeHeaderInfo(String key) {
        mCustom.remove(key);
        pushCustomHeader();
    }

    private void pushCustomHeader() {
        Context context = mContext;
        if (context != null) {
            BDInstall.setCustomHeader(context, getCustomHeader());
        }
    }

    @Override
    public void setUserAgent(Context context, String userAgent) {
        BDInstall.setUserAgent(context, userAgent);
    }

    @Override
    public boolean manualActivate() {
        return BDInstall.activeManually();
    }

    @Override
    public InstallInfo getInstallInfo() {
        return BDInstall.getInstallInfo();
    }

    @Override
    public void setAccount(Account account) {
        if (mContext != null) {
            BDInstall.setAccount(account);
        }
    }

    @Override
    public boolean isNewUserMode(Context context) {
        return BDInstall.isNewUserMode();
    }

    @Override
    public void setNewUserMode(Context context, boolean isNewUser) {
        INewUserModeService service = ServiceManager.getService(INewUserModeService.class);
        if (service != null) {
            service.setNewUserMode(context, isNewUser);
        }
    }

    @Override
    public NUApi newUserMode(Context context) {
        return BDInstall.newUserMode();
    }

    @Override
    public boolean isNewUserAvailable() {
        return BDInstall.isNewUserModeAvailable();
    }

    @Override
    public void setAppTrack(Context context, JSONObject appTrack) {
        BDInstall.setAppTrack(context, appTrack);
    }
}
