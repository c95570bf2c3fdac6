// Stand-in for the app settings SDK (com.bytedance.news.common.settings): records which settings
// keys the app has read.
package com.bytedance.news.common.settings.api.exposed;

import android.content.Context;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExposedManager {
    private static volatile ExposedManager instance;

    private final Set<String> exposedKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private volatile boolean useOneSpForAppSettings;

    private ExposedManager(Context context) {
    }

    public static ExposedManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ExposedManager.class) {
                if (instance == null) {
                    instance = new ExposedManager(context);
                }
            }
        }
        return instance;
    }

    public void markExposed(String key) {
        if (key != null) {
            exposedKeys.add(key);
        }
    }

    /** Whether all app settings share one storage; off in this stand-in. */
    public boolean isUseOneSpForAppSettings() {
        return useOneSpForAppSettings;
    }
}
