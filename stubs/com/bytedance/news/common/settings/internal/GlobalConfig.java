// Stand-in for the app settings SDK (com.bytedance.news.common.settings): the context and config
// the settings SDK runs with, filled by SettingsManager from the app's SettingsConfigProvider.
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.SettingsConfig;
import com.bytedance.news.common.settings.SettingsLazyConfig;

public class GlobalConfig {
    private static volatile Context context;
    private static volatile SettingsConfig config;
    private static volatile SettingsLazyConfig lazyConfig;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c == null ? null : (c.getApplicationContext() != null ? c.getApplicationContext() : c);
    }

    public static SettingsConfig getConfig() {
        return config;
    }

    public static void setConfig(SettingsConfig c) {
        config = c;
        if (c != null && c.getContext() != null) {
            setContext(c.getContext());
        }
    }

    public static SettingsLazyConfig getLazyConfig() {
        return lazyConfig;
    }

    public static void setLazyConfig(SettingsLazyConfig c) {
        lazyConfig = c;
    }

    /** The named preferences, through the app's SharedPreferencesService when it gave one. */
    public static SharedPreferences getSharedPreferences(Context c, String name) {
        SettingsConfig current = config;
        if (current != null && current.getSharedPreferencesService() != null) {
            return current.getSharedPreferencesService().getSharedPreferences(c, name, Context.MODE_PRIVATE);
        }
        return c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
