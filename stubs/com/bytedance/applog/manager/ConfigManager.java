// Stand-in for the outside analytics library's settings holder (com.bytedance.applog.manager.ConfigManager):
// the app's InitConfig and the library's own preferences.
package com.bytedance.applog.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.applog.InitConfig;

public class ConfigManager {
    private static final String STAT_SP = "applog_stats";
    private final Application mApp;
    private final InitConfig mConfig;

    public ConfigManager(Application app, InitConfig config) {
        mApp = app;
        mConfig = config;
    }

    public InitConfig getInitConfig() {
        return mConfig;
    }

    public String getAid() {
        return mConfig.getAid();
    }

    /** The port of the local HTTP monitor the app asked for (0: none). */
    public int getHttpMonitorPort() {
        return getStatSp().getInt("http_monitor_port", 0);
    }

    public SharedPreferences getStatSp() {
        return mApp.getSharedPreferences(STAT_SP, Context.MODE_PRIVATE);
    }
}
