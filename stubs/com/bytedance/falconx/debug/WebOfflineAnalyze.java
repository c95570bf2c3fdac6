// Stand-in for the offline-web SDK (com.bytedance.falconx): the debug registry of offline-web
// set-ups. Each offline-web set-up registers its folders and URL patterns; the debug screen reads
// them back.
package com.bytedance.falconx.debug;

import com.bytedance.falconx.debug.model.WebOfflineRuleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebOfflineAnalyze {
    private static final List<WebOfflineRuleModel> CACHES = new CopyOnWriteArrayList<>();

    public static void register(WebOfflineRuleModel model) {
        if (model != null) {
            CACHES.add(model);
        }
    }

    /** The registered set-ups, or null when none was registered. */
    public static List<WebOfflineRuleModel> getCaches() {
        return CACHES.isEmpty() ? null : new ArrayList<>(CACHES);
    }
}
