// Stand-in for the offline-package SDK (com.bytedance.geckox.clean.cache.CacheConfig): how many
// channels a cache policy keeps, and who hears of each one it cleans.
package com.bytedance.geckox.clean.cache;

public class CacheConfig {
    public interface CleanListener {
        void onCleaned(String channel, boolean success);
    }

    private final int limitCount;
    private final CachePolicy cachePolicy;
    private final CleanListener cleanListener;

    public CacheConfig(int limitCount, CachePolicy cachePolicy, CleanListener cleanListener) {
        this.limitCount = limitCount;
        this.cachePolicy = cachePolicy;
        this.cleanListener = cleanListener;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public CleanListener getCleanListener() {
        return cleanListener;
    }
}
