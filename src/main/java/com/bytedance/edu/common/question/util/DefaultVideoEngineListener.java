/*
 * Supplies empty implementations of the VideoEngineListener callbacks, so a caller can subclass it
 * and override only the engine events it cares about, such as render start, state changes, size
 * changes, completion or errors.
 */
package com.bytedance.edu.common.question.util;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;

/**
 * Holds no fields; each override ignores its arguments and returns without doing anything, so any
 * event that isn't overridden is dropped silently.
 */
public class DefaultVideoEngineListener implements VideoEngineListener {
    @Override
    public void onRenderStart(TTVideoEngine engine) {

    }

    @Override
    public void onStreamChanged(TTVideoEngine engine, int type) {

    }

    @Override
    public void onLoadStateChanged(TTVideoEngine engine, int state) {

    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine engine, int state) {

    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {

    }

    @Override
    public void onPrepare(TTVideoEngine engine) {

    }

    @Override
    public void onPrepared(TTVideoEngine engine) {

    }

    @Override
    public void onCompletion(TTVideoEngine engine) {

    }

    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {

    }

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {

    }

    @Override
    public void onVideoStatusException(int status) {

    }
}
