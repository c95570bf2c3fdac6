/*
 * Keeps update statistics grouped by session id and then by channel name. getInstance finds or
 * creates the manager for a session, getChannelData finds or creates the record for one channel,
 * and getAllChannelData copies every record so they can be read together.
 */
package com.bytedance.geckox.statistic;

import com.bytedance.geckox.statistic.model.ChannelUpdateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StatisticDataManager {
    /**
     * Static registry shared across threads and guarded by locking on itself. Entries are only
     * added, never removed.
     */
    private static final Map<Long, StatisticDataManager> MAP = new HashMap<>();
    private final Map<String, ChannelUpdateData> mMap;

    StatisticDataManager() {
        mMap = new HashMap<>();
    }

    /**
     * The lookup and the insert happen under one lock, so two threads asking for the same session
     * get the same manager rather than each creating its own.
     */
    static StatisticDataManager getInstance(long sessionId) {
        synchronized (MAP) {
            StatisticDataManager statisticDataManager = MAP.get(sessionId);
            if (statisticDataManager == null) {
                statisticDataManager = new StatisticDataManager();
                MAP.put(sessionId, statisticDataManager);
            }
            return statisticDataManager;
        }
    }

    /**
     * Creates the record on first access, so the same channel name always returns the same shared
     * object. Changes made to that object later are not guarded by this lock.
     */
    ChannelUpdateData getChannelData(String channel) {
        synchronized (mMap) {
            ChannelUpdateData channelUpdateData = mMap.get(channel);
            if (channelUpdateData == null) {
                channelUpdateData = new ChannelUpdateData();
                mMap.put(channel, channelUpdateData);
            }
            return channelUpdateData;
        }
    }

    /**
     * Returns a snapshot copy built under the lock, so callers can iterate it while other threads
     * add channels. Channels added later are missing from it, and its order is not specified.
     */
    List<ChannelUpdateData> getAllChannelData() {
        synchronized (mMap) {
            return new ArrayList<ChannelUpdateData>(mMap.values());
        }
    }
}
