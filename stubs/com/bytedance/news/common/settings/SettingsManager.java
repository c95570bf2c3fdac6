// Stand-in for the app settings SDK (com.bytedance.news.common.settings): hands out the settings
// interfaces (each served by its generated X$$Impl over its own storage) and refreshes them from
// the app's request service.
package com.bytedance.news.common.settings;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.api.RequestService;
import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.Storage;
import com.bytedance.news.common.settings.api.StorageFactory;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.internal.GlobalConfig;
import com.bytedance.news.common.settings.internal.LocalCache;
import com.bytedance.news.common.settings.storage.SharedFreferenceStorageFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SettingsManager {
    private static final ConcurrentHashMap<Class<?>, ISettings> SETTINGS = new ConcurrentHashMap<>();
    private static final AtomicBoolean UPDATING = new AtomicBoolean(false);
    private static final StorageFactory STORAGE_FACTORY = new SharedFreferenceStorageFactory();
    private static volatile boolean initialized;

    private SettingsManager() {
    }

    /** Reads the app's SettingsConfigProvider once. */
    private static void ensureInit() {
        if (initialized) {
            return;
        }
        synchronized (SettingsManager.class) {
            if (initialized) {
                return;
            }
            SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
            if (provider != null) {
                GlobalConfig.setConfig(provider.getConfig());
                GlobalConfig.setLazyConfig(provider.getLazyConfig());
            }
            initialized = true;
        }
    }

    /** The settings interface, served from its stored values; made once per interface. */
    @SuppressWarnings("unchecked")
    public static <T> T obtain(Class<T> clazz) {
        ISettings settings = SETTINGS.get(clazz);
        if (settings == null) {
            ensureInit();
            synchronized (SETTINGS) {
                settings = SETTINGS.get(clazz);
                if (settings == null) {
                    settings = create(clazz);
                    SETTINGS.put(clazz, settings);
                    // loads what an earlier run received
                    if (GlobalConfig.getContext() != null) {
                        settings.updateSettings(null);
                    }
                }
            }
        }
        return (T) settings;
    }

    private static ISettings create(Class<?> clazz) {
        Settings annotation = clazz.getAnnotation(Settings.class);
        Storage storage = null;
        if (annotation != null && GlobalConfig.getContext() != null) {
            storage = STORAGE_FACTORY.create(annotation.storageKey());
        }
        try {
            Class<?> impl = Class.forName(clazz.getName() + "$$Impl", true, clazz.getClassLoader());
            return (ISettings) impl.getConstructor(Storage.class).newInstance(storage);
        } catch (Exception e) {
            throw new IllegalStateException("no settings implementation for " + clazz.getName(), e);
        }
    }

    /**
     * Fetches the settings through the app's request service on a background thread and hands
     * them to every settings interface obtained so far. force is accepted for callers; every call
     * fetches unless a fetch is already running.
     */
    public static void updateSettings(boolean force) {
        ensureInit();
        final SettingsConfig config = GlobalConfig.getConfig();
        if (config == null || config.getRequestService() == null) {
            return;
        }
        if (!UPDATING.compareAndSet(false, true)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestService requestService = config.getRequestService();
                    Response response = requestService.request();
                    if (response == null || !response.success || response.settingsData == null) {
                        return;
                    }
                    if (GlobalConfig.getContext() != null) {
                        LocalCache.getInstance(GlobalConfig.getContext())
                                .updateLocalSettingsData(response.settingsData, "");
                    }
                    for (ISettings settings : SETTINGS.values()) {
                        settings.updateSettings(response.settingsData);
                    }
                } finally {
                    UPDATING.set(false);
                }
            }
        }, "settings-update");
        thread.start();
    }
}
