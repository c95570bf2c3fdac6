// Stand-in for the offline-package debug tool (com.bytedance.geckox.debugtool.utils.GeckoInternalResHelper):
// the tool can mark access keys whose updates are to stop while a developer tries packages by
// hand (kept in the tool's preferences); a client of such a key gets no update checks.
package com.bytedance.geckox.debugtool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.geckox.GeckoConfig;

import java.util.HashSet;
import java.util.Set;

public class GeckoInternalResHelper {
    private static final String SP_NAME = "gecko-debug-tool";
    private static final String SP_KEY_TERMINATED = "terminated_access_keys";
    private static final Set<GeckoConfig> TERMINATED = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<GeckoConfig, Boolean>());

    public static void setTerminated(Context context, String accessKey, boolean terminated) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Set<String> keys = new HashSet<>(sp.getStringSet(SP_KEY_TERMINATED, new HashSet<String>()));
        if (terminated) {
            keys.add(accessKey);
        } else {
            keys.remove(accessKey);
        }
        sp.edit().putStringSet(SP_KEY_TERMINATED, keys).apply();
    }

    public static void terminateUpdateIfNeeded(GeckoConfig config) {
        if (config == null || config.getContext() == null) {
            return;
        }
        Set<String> keys = config.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getStringSet(SP_KEY_TERMINATED, null);
        if (keys == null || config.getAccessKeys() == null) {
            return;
        }
        for (String key : config.getAccessKeys()) {
            if (keys.contains(key)) {
                synchronized (TERMINATED) {
                    TERMINATED.add(config);
                }
                return;
            }
        }
    }

    public static boolean isTerminated(GeckoConfig config) {
        synchronized (TERMINATED) {
            return TERMINATED.contains(config);
        }
    }
}
