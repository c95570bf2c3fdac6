// Stand-in for the outside video engine's full listener (com.ss.ttvideoengine.VideoEngineListener);
// TTVideoEngine.setListener hands the events it has on to it.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineListener {
    void onRenderStart(TTVideoEngine engine);

    void onStreamChanged(TTVideoEngine engine, int type);

    void onLoadStateChanged(TTVideoEngine engine, int state);

    void onPlaybackStateChanged(TTVideoEngine engine, int state);

    void onVideoSizeChanged(TTVideoEngine engine, int width, int height);

    void onPrepare(TTVideoEngine engine);

    void onPrepared(TTVideoEngine engine);

    void onCompletion(TTVideoEngine engine);

    void onError(Error error);

    void onBufferingUpdate(TTVideoEngine engine, int percent);

    void onVideoStatusException(int status);
}
