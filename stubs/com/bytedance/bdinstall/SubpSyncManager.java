// Stand-in for the device-registration library's cross-process sync
// (com.bytedance.bdinstall.SubpSyncManager): values that the main process sends to its other
// processes by key. The app runs in one process here: listeners are kept per key, and no other
// process sends them values.
package com.bytedance.bdinstall;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SubpSyncManager {
    private static volatile SubpSyncManager instance;

    private final Map<String, List<OnUpdateListener>> listeners = new ConcurrentHashMap<>();

    /** Told of each new value of its key. */
    public interface OnUpdateListener {
        void onUpdate(String value);
    }

    private SubpSyncManager() {
    }

    public static SubpSyncManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SubpSyncManager.class) {
                if (instance == null) {
                    instance = new SubpSyncManager();
                }
            }
        }
        return instance;
    }

    public void register(String key, OnUpdateListener listener) {
        listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
    }
}
