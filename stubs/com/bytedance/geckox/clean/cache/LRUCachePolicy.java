// Stand-in for the offline-package SDK (com.bytedance.geckox.clean.cache.LRUCachePolicy): keeps the
// channels used last: a visit marks the channel used now, and beyond the limit the ones unused
// longest are cleaned.
package com.bytedance.geckox.clean.cache;

import com.bytedance.geckox.clean.ChannelCleanHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class LRUCachePolicy extends CachePolicy {
    private final LinkedHashMap<String, Boolean> mOrder = new LinkedHashMap<>(16, 0.75f, true);

    @Override
    public synchronized void visit(String channel) {
        mOrder.put(channel, Boolean.TRUE);
        List<String> known = new ArrayList<>();
        if (channels != null) {
            for (String c : channels) {
                if (!mOrder.containsKey(c) && new File(directory, c).exists()) {
                    known.add(c);
                }
            }
        }
        known.addAll(mOrder.keySet());
        int over = known.size() - config.getLimitCount();
        for (int i = 0; i < over; i++) {
            String oldest = known.get(i);
            if (oldest.equals(channel)) {
                continue;
            }
            mOrder.remove(oldest);
            boolean success = ChannelCleanHelper.cleanAllVersion(new File(directory, oldest).getAbsolutePath());
            if (config.getCleanListener() != null) {
                config.getCleanListener().onCleaned(oldest, success);
            }
        }
    }

    @Override
    public void append() {
    }
}
