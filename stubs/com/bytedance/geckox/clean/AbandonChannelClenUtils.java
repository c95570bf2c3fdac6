// Stand-in for the offline-package SDK (com.bytedance.geckox.clean.AbandonChannelClenUtils): deletes
// the channels that the update server names to be given up (per access key), telling the
// listener of each, and reports how many were cleaned.
package com.bytedance.geckox.clean;

import android.content.Context;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.UniversalStrategies;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AbandonChannelClenUtils {
    private static final AtomicInteger CLEANED = new AtomicInteger();

    public static void clean(Context context, Map<String, UniversalStrategies> strategies, Map<String, String> rootDirs, GeckoUpdateListener listener) {
        if (strategies == null || rootDirs == null) {
            return;
        }
        for (Map.Entry<String, UniversalStrategies> entry : strategies.entrySet()) {
            String accessKey = entry.getKey();
            String root = rootDirs.get(accessKey);
            UniversalStrategies strategy = entry.getValue();
            if (root == null || strategy == null || strategy.getSpecifiedClean() == null) {
                continue;
            }
            File accessKeyDir = new File(root, accessKey);
            List<String> channels = strategy.getSpecifiedClean();
            for (String channel : channels) {
                File channelDir = new File(accessKeyDir, channel);
                try {
                    if (!channelDir.getCanonicalPath().startsWith(accessKeyDir.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                } catch (IOException e) {
                    continue;
                }
                if (channelDir.exists() && ChannelCleanHelper.cleanAllVersion(channelDir.getAbsolutePath())) {
                    CLEANED.incrementAndGet();
                    if (listener != null) {
                        listener.onClean(channel);
                    }
                }
            }
        }
    }

    public static void upload(GeckoConfig config) {
        int cleaned = CLEANED.getAndSet(0);
        if (cleaned > 0) {
            GeckoLogger.d("gecko-debug-tag", "abandoned channels cleaned:", cleaned);
        }
    }
}
