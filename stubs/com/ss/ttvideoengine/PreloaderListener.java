// Stand-in for the outside video engine's preload callback (com.ss.ttvideoengine.PreloaderListener).
package com.ss.ttvideoengine;

public interface PreloaderListener {
    void preloadItemInfo(PreLoaderItemCallBackInfo info);
}
