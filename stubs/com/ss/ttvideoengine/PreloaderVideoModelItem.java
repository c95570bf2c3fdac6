// Stand-in for the outside video engine's preload task (com.ss.ttvideoengine.PreloaderVideoModelItem):
// the first preloadSize bytes of the model's stream at the given resolution.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoModel;

public class PreloaderVideoModelItem {
    public final VideoModel videoModel;
    public final Resolution resolution;
    public final long preloadSize;
    public final boolean forbidP2p;
    public int priorityLevel = 0;
    PreloaderListener listener;

    public PreloaderVideoModelItem(VideoModel videoModel, Resolution resolution, long preloadSize, boolean forbidP2p) {
        this.videoModel = videoModel;
        this.resolution = resolution;
        this.preloadSize = preloadSize;
        this.forbidP2p = forbidP2p;
    }

    public void setCallBackListener(PreloaderListener listener) {
        this.listener = listener;
    }
}
