// Stand-in for the outside video engine's info message (com.ss.ttvideoengine.VideoEngineInfos).
package com.ss.ttvideoengine;

public class VideoEngineInfos {
    private final String key;
    private final long usingMDLHitCacheSize;

    public VideoEngineInfos(String key, long usingMDLHitCacheSize) {
        this.key = key;
        this.usingMDLHitCacheSize = usingMDLHitCacheSize;
    }

    public String getKey() {
        return key;
    }

    public long getUsingMDLHitCacheSize() {
        return usingMDLHitCacheSize;
    }
}
