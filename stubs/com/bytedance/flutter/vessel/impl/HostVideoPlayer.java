// Stand-in for the Flutter container SDK's (Vessel) default video player (see HostVideoImpl).
package com.bytedance.flutter.vessel.impl;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

import com.bytedance.flutter.vessel.component.video.VesselSeekCompletionListener;
import com.bytedance.flutter.vessel.host.api.video.IHostVideoPlayerService;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.utils.Error;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

class HostVideoPlayer implements IHostVideoPlayerService {
    private final TTVideoEngine mEngine;
    private final EventChannel mEventChannel;
    private final TextureRegistry.SurfaceTextureEntry mTextureEntry;
    private final Surface mSurface;
    private EventChannel.EventSink mEventSink;
    private long mWatchedMs;
    private long mPlayingSince = -1;

    HostVideoPlayer(Context context, EventChannel eventChannel, TextureRegistry.SurfaceTextureEntry textureEntry) {
        mEngine = new TTVideoEngine(context, 0);
        mEventChannel = eventChannel;
        mTextureEntry = textureEntry;
        mSurface = new Surface(textureEntry.surfaceTexture());
        mEngine.setSurface(mSurface);
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                mEventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                mEventSink = null;
            }
        });
        mEngine.setListener(new VideoEngineListener() {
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
                if (state == TTVideoEngine.PLAYBACK_STATE_PLAYING) {
                    startWatching();
                } else {
                    stopWatching();
                }
            }

            @Override
            public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
            }

            @Override
            public void onPrepare(TTVideoEngine engine) {
            }

            @Override
            public void onPrepared(TTVideoEngine engine) {
                Map<String, Object> event = new HashMap<>();
                event.put("event", "initialized");
                event.put("duration", engine.getDuration());
                sendEvent(event);
            }

            @Override
            public void onCompletion(TTVideoEngine engine) {
                stopWatching();
                Map<String, Object> event = new HashMap<>();
                event.put("event", "completed");
                sendEvent(event);
            }

            @Override
            public void onError(Error error) {
                stopWatching();
                EventChannel.EventSink sink = mEventSink;
                if (sink != null) {
                    sink.error("VideoError", "Video player had error " + error, null);
                }
            }

            @Override
            public void onBufferingUpdate(TTVideoEngine engine, int percent) {
                Map<String, Object> event = new HashMap<>();
                event.put("event", "bufferingUpdate");
                event.put("percent", percent);
                sendEvent(event);
            }

            @Override
            public void onVideoStatusException(int status) {
            }
        });
    }

    private void sendEvent(Map<String, Object> event) {
        EventChannel.EventSink sink = mEventSink;
        if (sink != null) {
            sink.success(event);
        }
    }

    private synchronized void startWatching() {
        if (mPlayingSince < 0) {
            mPlayingSince = SystemClock.elapsedRealtime();
        }
    }

    private synchronized void stopWatching() {
        if (mPlayingSince >= 0) {
            mWatchedMs += SystemClock.elapsedRealtime() - mPlayingSince;
            mPlayingSince = -1;
        }
    }

    @Override
    public void setAssetName(String assetLookupKey) {
        mEngine.setDirectURL("asset:///" + assetLookupKey);
    }

    @Override
    public void setNetworkUrl(String url) {
        mEngine.setDirectURL(url);
    }

    @Override
    public void setLocalSource(String path) {
        mEngine.setDirectURL(path);
    }

    @Override
    public void setVideoId(String videoId) {
        mEngine.setVideoID(videoId);
    }

    /** The player is the video engine's, not the system's MediaPlayer. */
    @Override
    public boolean isSystemPlayer() {
        return false;
    }

    @Override
    public void setLooping(boolean looping) {
        mEngine.setLooping(looping);
    }

    @Override
    public void setVolume(double volume) {
        float value = (float) Math.max(0.0, Math.min(1.0, volume));
        mEngine.setVolume(value, value);
    }

    @Override
    public void setSpeed(float speed) {
        mEngine.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    @Override
    public void play() {
        mEngine.play();
    }

    @Override
    public void playWithStartTime(int startTimeMs) {
        mEngine.setStartTime(startTimeMs);
        mEngine.play();
    }

    @Override
    public void pause() {
        mEngine.pause();
    }

    @Override
    public void seekTo(int positionMs, final VesselSeekCompletionListener listener) {
        mEngine.seekTo(positionMs, new SeekCompletionListener() {
            @Override
            public void onCompletion(boolean success) {
                if (listener != null) {
                    listener.onCompletion(success);
                }
            }
        });
    }

    @Override
    public synchronized long getWatchedDuration() {
        long watched = mWatchedMs;
        if (mPlayingSince >= 0) {
            watched += SystemClock.elapsedRealtime() - mPlayingSince;
        }
        return watched;
    }

    @Override
    public int getPosition() {
        return mEngine.getCurrentPlaybackTime();
    }

    @Override
    public void setIsMute(boolean mute) {
        mEngine.setIsMute(mute);
    }

    /** A resolution level (0 the lowest), as the video engine's Resolution values count them. */
    @Override
    public void configResolution(int resolution) {
        Resolution[] values = Resolution.values();
        mEngine.configResolution(values[Math.max(0, Math.min(values.length - 1, resolution))]);
    }

    /** The page is gone: playback stops. */
    @Override
    public void onActivityDestroyed() {
        mEngine.pause();
    }

    @Override
    public void dispose() {
        stopWatching();
        mEventChannel.setStreamHandler(null);
        mEngine.releaseAsync();
        mSurface.release();
        mTextureEntry.release();
    }
}
