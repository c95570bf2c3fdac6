// Stand-in for the app settings SDK (com.bytedance.news.common.settings): per storage key, the
// version of the settings interface that last filled it and the data token it holds.
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class MetaInfo {
    private static final String SP_NAME = "__settings_meta.sp";
    private static volatile MetaInfo instance;

    private final Context context;
    private final SharedPreferences sp;

    private MetaInfo(Context context) {
        this.context = context;
        sp = GlobalConfig.getSharedPreferences(context, SP_NAME);
    }

    public static MetaInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (MetaInfo.class) {
                if (instance == null) {
                    instance = new MetaInfo(context);
                }
            }
        }
        return instance;
    }

    public int getSettingsVersion(String key) {
        return sp.getInt("version_" + key, 0);
    }

    public void setSettingsVersion(String key, int version) {
        sp.edit().putInt("version_" + key, version).apply();
    }

    /** True when the local data for the id is newer than what the key was last filled from. */
    public boolean needUpdate(String key, String id) {
        String local = LocalCache.getInstance(context).getLocalToken(id);
        if (local == null) {
            return false;
        }
        return !local.equals(sp.getString("token_" + key, null));
    }

    public void setStorageKeyUpdateToken(String key, String token) {
        sp.edit().putString("token_" + key, token).apply();
    }

    public boolean isOneSpMigrateDone(String key) {
        return sp.getBoolean("one_sp_migrate_" + key, false);
    }

    public void setOneSpMigrateDone(String key) {
        sp.edit().putBoolean("one_sp_migrate_" + key, true).apply();
    }
}
