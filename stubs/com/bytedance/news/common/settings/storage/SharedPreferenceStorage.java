// Stand-in for the app settings SDK (com.bytedance.news.common.settings): a settings storage kept
// in SharedPreferences of the given name.
package com.bytedance.news.common.settings.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.Storage;
import com.bytedance.news.common.settings.internal.GlobalConfig;

public class SharedPreferenceStorage implements Storage {
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SharedPreferenceStorage(Context context, String name) {
        sp = GlobalConfig.getSharedPreferences(context, name);
    }

    @Override
    public boolean contains(String key) {
        return sp.contains(key);
    }

    @Override
    public String getString(String key) {
        return sp.getString(key, null);
    }

    @Override
    public synchronized void putString(String key, String value) {
        editor().putString(key, value);
    }

    @Override
    public synchronized void remove(String key) {
        editor().remove(key);
    }

    @Override
    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = sp.edit();
        }
        return editor;
    }
}
