// Stand-in for the outside video engine's callback (com.ss.ttvideoengine.VideoEngineSimpleCallback):
// every event does nothing unless overridden.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public abstract class VideoEngineSimpleCallback {
    public void onError(Error error) {
    }

    public void onVideoStatusException(int status) {
    }

    public void onBufferStart(int reason, int afterFirstFrame, int action) {
    }

    public void onBufferEnd(int code) {
    }

    public void onLoadStateChanged(TTVideoEngine engine, int loadState) {
    }

    public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
    }

    public void onPrepare(TTVideoEngine engine) {
    }

    public void onPrepared(TTVideoEngine engine) {
    }

    public void onRenderStart(TTVideoEngine engine) {
    }

    public void onBufferingUpdate(TTVideoEngine engine, int percent) {
    }

    public void onCompletion(TTVideoEngine engine) {
    }
}
