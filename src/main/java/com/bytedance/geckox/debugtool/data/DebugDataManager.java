/*
 * Keeps one ChannelInfo per channel name inside one manager per pipeline id, creating each on
 * first lookup so all listeners of a pipeline share the same objects. Each map is guarded by
 * locking on itself.
 */
package com.bytedance.geckox.debugtool.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugDataManager {

    /**
     * Nothing here removes an entry, so a pipeline's data stays for the life of the class.
     */
    private static final Map<Long, DebugDataManager> MAP = new HashMap<>();

    public static DebugDataManager getById(long id) {
        synchronized (MAP) {
            DebugDataManager manager = MAP.get(id);
            if (manager == null) {
                manager = new DebugDataManager();
                MAP.put(id, manager);
            }
            return manager;
        }
    }

    private final Map<String, ChannelInfo> mMap = new HashMap<>();

    public ChannelInfo getChannelData(String channel) {
        synchronized (mMap) {
            ChannelInfo info = mMap.get(channel);
            if (info == null) {
                info = new ChannelInfo();
                mMap.put(channel, info);
            }
            return info;
        }
    }

    public List<ChannelInfo> getChannels() {
        synchronized (mMap) {
            // Copies the values under the lock; the ChannelInfo objects themselves are shared, not
            // copied.
            return new ArrayList<>(mMap.values());
        }
    }
}
