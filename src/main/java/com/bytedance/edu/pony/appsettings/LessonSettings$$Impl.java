/*
 * Backs LessonSettings by handing out a LessonSettingsData parsed from the lesson_settings entry
 * in Storage and refreshing that entry from app-settings JSON. getSettingsData caches the parsed
 * object in mCachedSettings and falls back to LessonDefault when nothing is stored. updateSettings
 * overwrites the entry and evicts the cache under the same lock. When called with null,
 * updateSettings uses the version, update and migration state in MetaInfo to decide whether to
 * pull data from LocalCache first.
 */
package com.bytedance.edu.pony.appsettings;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.internal.GlobalConfig;
import com.bytedance.news.common.settings.internal.LocalCache;
import com.bytedance.news.common.settings.internal.MetaInfo;
import com.google.gson.Gson;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class LessonSettings$$Impl implements LessonSettings {

    /**
     * A stored version that differs from this value triggers a LocalCache reload in updateSettings
     * and is then replaced by this value.
     */
    private static final int VERSION = -2141544630;

    private final com.bytedance.news.common.settings.api.Storage mStorage;

    public LessonSettings$$Impl(com.bytedance.news.common.settings.api.Storage storage) {
        this.mStorage = storage;
    }

    private static final Gson GSON =  new Gson();

    private ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();
    /**
     * Cache of the parsed object. getSettingsData and updateSettings synchronize on this map, so
     * reads from Storage and writes to it do not overlap.
     */
    private ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();

    /**
     * Passed to InstanceCache.obtain to construct LessonDefault or LessonConfigConverter; any
     * other class yields null.
     */
    private com.bytedance.news.common.settings.internal.InstanceCreator mInstanceCreator = new com.bytedance.news.common.settings.internal.InstanceCreator() {

        @SuppressWarnings("unchecked")
        @Override
        public <T> T create(Class<T> c) {
            if (c == LessonDefault.class) {
                return (T)new LessonDefault();
            } else if (c == LessonConfigConverter.class) {
                return (T)new LessonConfigConverter();
            }
            return null;
        }
    };

    private com.bytedance.news.common.settings.api.exposed.ExposedManager mExposedManager
    = com.bytedance.news.common.settings.api.exposed.ExposedManager.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext());

    private com.bytedance.services.apm.api.IEnsure iEnsure = com.bytedance.news.common.service.manager.ServiceManager.getService(com.bytedance.services.apm.api.IEnsure.class);

    private static final String INTERNAL_KEY = "lesson_settings";
    private static final String ALIS_storage_com_bytedance_pony_appsettings_LessonSettings_com_bytedance = "";
    // Key under which MetaInfo tracks version, migration and update token of these settings
    private static final String META_KEY = "lesson_settings_com.bytedance.edu.pony.appsettings.LessonSettings";

    /**
     * Repeat calls are served by the lock-free cache check. On a miss, the stored string goes
     * through LessonConfigConverter.to, or LessonDefault.create supplies the value when Storage is
     * null or holds no entry.
     */
    @Override
    public LessonSettingsData getSettingsData() {
        // Runs on every call, cached or not, before the lookup.
        mExposedManager.markExposed(INTERNAL_KEY);

        LessonSettingsData realValue = null;
        Object cached = mCachedSettings.get(INTERNAL_KEY);
        if (cached != null) {
            realValue = (LessonSettingsData) cached;
        } else synchronized (mCachedSettings) {

            if (mStorage != null && mStorage.contains(INTERNAL_KEY)) {
                String value = mStorage.getString(INTERNAL_KEY);
                realValue = com.bytedance.news.common.settings.internal.InstanceCache.obtain(LessonConfigConverter.class, mInstanceCreator).to(value);
            } else {
                realValue = com.bytedance.news.common.settings.internal.InstanceCache.obtain(LessonDefault.class, mInstanceCreator).create();
            }

            // A null from the converter is not cached, so later calls parse the entry again.
            if (realValue != null) {
                mCachedSettings.put(INTERNAL_KEY, realValue);
            }
        }
        return realValue;
    }

    /**
     * Non-null data skips the MetaInfo checks entirely. Without Storage, nothing is written and no
     * update token is recorded, whatever the source of the data.
     */
    @Override
    public void updateSettings(SettingsData settingsData) {

        final MetaInfo metaInfo = MetaInfo.getInstance(GlobalConfig.getContext());
        if (settingsData == null) {
            int version = metaInfo.getSettingsVersion(META_KEY);
            // When isUseOneSpForAppSettings is false, the version is recorded even if LocalCache
            // had nothing, so that empty result is not retried on later null calls.
            if (version != VERSION) {
                settingsData = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData(ALIS_storage_com_bytedance_pony_appsettings_LessonSettings_com_bytedance);
                try {
                    if (mExposedManager.isUseOneSpForAppSettings()) {
                        if (settingsData != null) {
                            metaInfo.setSettingsVersion(META_KEY, VERSION);
                        }
                    } else {
                        metaInfo.setSettingsVersion(META_KEY, VERSION);
                    }
                } catch (Throwable t) {
                    if (settingsData != null) {
                        metaInfo.setSettingsVersion(META_KEY, VERSION);
                    }
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(t, "isUseOneSpForAppSettings error");
                    }
                }
            } else if (metaInfo.needUpdate(META_KEY, ALIS_storage_com_bytedance_pony_appsettings_LessonSettings_com_bytedance)) {
                settingsData = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData(ALIS_storage_com_bytedance_pony_appsettings_LessonSettings_com_bytedance);
            } else {
                try {
                    // Reached when the versions match and needUpdate is false. A failure in
                    // isUseOneSpForAppSettings is reported through iEnsure when that service is
                    // present.
                    if (settingsData == null && mExposedManager.isUseOneSpForAppSettings() && !metaInfo.isOneSpMigrateDone(META_KEY)) {
                        settingsData = LocalCache.getInstance(GlobalConfig.getContext()).getLocalSettingsData(ALIS_storage_com_bytedance_pony_appsettings_LessonSettings_com_bytedance);
                        metaInfo.setOneSpMigrateDone(META_KEY);
                    }
                } catch (Throwable t) {
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(t, "isUseOneSpForAppSettings error");
                    }
                }
            }
        }

        if (settingsData != null && mStorage != null) {
            JSONObject settingsJson = settingsData.getAppSettings();
            if (settingsJson != null) {
                // Example: {"lesson_settings":5} is stored as the text 5, since optString turns
                // non-string values into text. An object value is stored as its JSON text for
                // LessonConfigConverter to parse.
                if (settingsJson.has(INTERNAL_KEY)) {
                    synchronized (mCachedSettings) {
                        mStorage.putString(INTERNAL_KEY, settingsJson.optString(INTERNAL_KEY));
                        mStorage.apply();

                        // Removing after the write makes the next getSettingsData call parse the
                        // new entry.
                        mCachedSettings.remove(INTERNAL_KEY);
                    }
                }
            }
            mStorage.apply();
            // Recorded even when the JSON lacked lesson_settings, as long as Storage exists.
            metaInfo.setStorageKeyUpdateToken(META_KEY, settingsData.getToken());
        } else if (settingsData != null && mStorage == null) {

        }
    }
}
