// Stand-in for the outside video engine (com.ss.ttvideoengine.TTVideoEngine). It plays through
// android.media.MediaPlayer: a direct URL, a vid source whose address is a URL, or the stream of a
// video model that matches the chosen resolution. States: playback 0 stopped, 1 playing, 2 paused,
// 3 error; load 1 playable, 2 stalled, 3 error. Preload tasks fetch the first bytes of a stream into
// the cache folder (string value 0) on a worker thread.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.IVideoModel;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.Error;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TTVideoEngine {
    private static final String TAG = "TTVideoEngine";
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;
    public static final int LOAD_STATE_PLAYABLE = 1;
    public static final int LOAD_STATE_STALLED = 2;
    public static final int LOAD_STATE_ERROR = 3;

    /** The engine's network-quality listener; there is no network probe, so none is set. */
    public static Object mNetworkRTTLevelListener;
    private static final Map<Integer, String> stringValues = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> intValues = new ConcurrentHashMap<>();
    private static DataLoaderListener dataLoaderListener;
    private static ExecutorService preloadExecutor;
    private static final Map<String, Future<?>> preloadTasks = new ConcurrentHashMap<>();
    private static final Map<String, PreloaderVideoModelItem> preloadItems = new ConcurrentHashMap<>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private MediaPlayer player;
    private VideoEngineSimpleCallback callback;
    private VideoEngineInfoListener infoListener;
    private com.ss.ttvideoengine.net.TTVNetClient netClient;
    private String videoId;
    private String url;
    private VideoModel videoModel;
    private Resolution resolution = Resolution.Standard;
    private int startTime;
    private boolean looping;
    private float volume = 1f;
    private boolean mute;
    private float speed = 1f;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private boolean preparing;
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean renderStarted;
    private int duration;

    /**
     * The type argument is ignored in this stub, which always plays through MediaPlayer, while the
     * real engine uses it to choose the player behind the instance.
     */
    public TTVideoEngine(Context context, int type) {
        this.context = context;
    }

    // ---- process-wide settings and the data loader ----

    public static void setStringValue(int key, String value) {
        stringValues.put(key, value);
    }

    public static void setIntValue(int key, int value) {
        // Int values are stored but nothing in this stub reads them, so unlike the real engine no
        // global setting changes the data loader or playback.
        intValues.put(key, value);
    }

    public static void startDataLoader(Context context) {
        synchronized (TTVideoEngine.class) {
            if (preloadExecutor == null) {
                preloadExecutor = Executors.newSingleThreadExecutor();
            }
        }
    }

    public static void setDataLoaderListener(DataLoaderListener listener) {
        dataLoaderListener = listener;
    }

    public static void addTask(final PreloaderVideoModelItem item) {
        startDataLoader(null);
        final VideoInfo info = item.videoModel.videoInfoFor(item.resolution.getDefinition());
        if (info == null) {
            notifyPreload(item, PreLoaderItemCallBackInfo.KEY_IS_PRELOAD_END_FAIL, null);
            return;
        }
        final String key = info.getValueStr(VideoInfo.VALUE_FILE_HASH);
        notifyPreload(item, PreLoaderItemCallBackInfo.KEY_IS_TASK_KEY, info);
        preloadItems.put(key, item);
        preloadTasks.put(key, preloadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                boolean success = download(info.getMainUrl(), cacheFile(key), item.preloadSize);
                preloadTasks.remove(key);
                if (preloadItems.remove(key) != null) {
                    notifyPreload(item, success ? PreLoaderItemCallBackInfo.KEY_IS_PRELOAD_END_SUCCEED
                            : PreLoaderItemCallBackInfo.KEY_IS_PRELOAD_END_FAIL, info);
                }
            }
        }));
    }

    public static void cancelPreloadTask(String key) {
        Future<?> task = preloadTasks.remove(key);
        if (task != null) {
            task.cancel(true);
        }
        PreloaderVideoModelItem item = preloadItems.remove(key);
        if (item != null) {
            notifyPreload(item, PreLoaderItemCallBackInfo.KEY_IS_PRELOAD_END_CANCEL, null);
        }
    }

    public static void cancelAllPreloadTasks() {
        for (String key : preloadTasks.keySet()) {
            cancelPreloadTask(key);
        }
    }

    private static void notifyPreload(PreloaderVideoModelItem item, int key, VideoInfo info) {
        if (item.listener != null) {
            item.listener.preloadItemInfo(new PreLoaderItemCallBackInfo(key,
                    info == null ? Collections.<VideoInfo>emptyList() : Collections.singletonList(info)));
        }
    }

    private static File cacheFile(String key) {
        String dir = stringValues.get(0);
        return dir == null ? null : new File(dir, key);
    }

    private static boolean download(String address, File target, long size) {
        if (target == null || address == null || address.isEmpty()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestProperty("Range", "bytes=0-" + (size - 1));
            DataLoaderListener listener = dataLoaderListener;
            if (listener != null) {
                Map<String, String> headers = listener.getCustomHttpHeaders(address);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            target.getParentFile().mkdirs();
            long total = 0;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while (total < size && (read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    total += read;
                }
            }
            return total > 0;
        } catch (Exception e) {
            if (dataLoaderListener != null) {
                dataLoaderListener.dataLoaderError(address, 0, new Error(-1, String.valueOf(e.getMessage())));
            }
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ---- one player ----

    public void setIntOption(int key, int value) {
        // The option is only put into intOptions, which nothing here reads, so no option changes
        // playback, unlike the real engine, which applies each option to its player.
        intOptions.put(key, value);
    }

    public void setVideoEngineSimpleCallback(VideoEngineSimpleCallback callback) {
        this.callback = callback;
    }

    /** The full listener hands on to the simple callback that this engine calls. */
    public void setListener(final VideoEngineListener listener) {
        setVideoEngineSimpleCallback(listener == null ? null : new VideoEngineSimpleCallback() {
            @Override
            public void onError(Error error) {
                listener.onError(error);
            }

            @Override
            public void onVideoStatusException(int status) {
                listener.onVideoStatusException(status);
            }

            @Override
            public void onLoadStateChanged(TTVideoEngine engine, int loadState) {
                listener.onLoadStateChanged(engine, loadState);
            }

            @Override
            public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
                listener.onPlaybackStateChanged(engine, playbackState);
            }

            @Override
            public void onPrepared(TTVideoEngine engine) {
                listener.onPrepared(engine);
            }

            @Override
            public void onRenderStart(TTVideoEngine engine) {
                listener.onRenderStart(engine);
            }

            @Override
            public void onBufferingUpdate(TTVideoEngine engine, int percent) {
                listener.onBufferingUpdate(engine, percent);
            }

            @Override
            public void onCompletion(TTVideoEngine engine) {
                listener.onCompletion(engine);
            }
        });
    }

    /** Requests go straight to the address, so the client is only kept. */
    public void setNetworkClient(com.ss.ttvideoengine.net.TTVNetClient client) {
        this.netClient = client;
    }

    /** The address is played directly; the cache key is not used. */
    public void setDirectUrlUseDataLoader(String url, String key) {
        setDirectURL(url);
    }

    /** 1 (playable) once prepared, 3 after an error, else 0. */
    public int getLoadState() {
        if (playbackState == PLAYBACK_STATE_ERROR) {
            return LOAD_STATE_ERROR;
        }
        return prepared ? LOAD_STATE_PLAYABLE : 0;
    }

    /** True from play() until the engine stops, pauses included. */
    public boolean isStarted() {
        return playWhenPrepared || playbackState == PLAYBACK_STATE_PLAYING || playbackState == PLAYBACK_STATE_PAUSED;
    }

    /** The id of the source set with setDataSource, kept for logs. */
    public void setVideoID(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoEngineInfoListener(VideoEngineInfoListener listener) {
        this.infoListener = listener;
    }

    public void setDirectURL(String url) {
        resetSource();
        this.url = url;
    }

    public void setDataSource(DataSource dataSource) {
        resetSource();
        this.url = dataSource.apiForFetcher(new HashMap<String, String>(), 2);
    }

    public void setVideoModel(IVideoModel model) {
        resetSource();
        this.videoModel = model instanceof VideoModel ? (VideoModel) model : null;
        VideoInfo info = videoModel == null ? null : videoModel.videoInfoFor(resolution.getDefinition());
        this.url = info == null ? null : info.getMainUrl();
        if (info != null) {
            File cached = cacheFile(info.getValueStr(VideoInfo.VALUE_FILE_HASH));
            if (cached != null && cached.exists() && infoListener != null) {
                infoListener.onVideoEngineInfos(new VideoEngineInfos("mdlhitcachesize", cached.length()));
            }
        }
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (player != null && surface == null) {
            player.setDisplay(holder);
        }
    }

    public void prepare() {
        if (prepared || preparing) {
            return;
        }
        if (url == null || !(url.startsWith("http") || url.startsWith("file") || url.startsWith("/")
                || url.startsWith("content") || url.startsWith("android.resource"))) {
            fail(-9990, "no playable address: " + url);
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(context, android.net.Uri.parse(url));
            if (surface != null) {
                player.setSurface(surface);
            } else if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setLooping(looping);
            applyVolume();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    onPlayerPrepared();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlayerCompleted();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    fail(what, "media player error " + what + "/" + extra);
                    return true;
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && callback != null) {
                        callback.onBufferStart(0, renderStarted ? 1 : 0, 0);
                        callback.onLoadStateChanged(TTVideoEngine.this, LOAD_STATE_STALLED);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && callback != null) {
                        callback.onBufferEnd(0);
                        callback.onLoadStateChanged(TTVideoEngine.this, LOAD_STATE_PLAYABLE);
                    } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        notifyRenderStart();
                    }
                    return false;
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (callback != null) {
                        callback.onBufferingUpdate(TTVideoEngine.this, percent);
                    }
                }
            });
            preparing = true;
            TTVideoEngineLog.d(TAG, "prepare " + url);
            if (callback != null) {
                callback.onPrepare(this);
            }
            player.prepareAsync();
        } catch (Exception e) {
            fail(-9991, String.valueOf(e.getMessage()));
        }
    }

    public void play() {
        if (!prepared) {
            playWhenPrepared = true;
            prepare();
            return;
        }
        if (player == null) {
            return;
        }
        try {
            player.start();
            applySpeed();
        } catch (IllegalStateException e) {
            fail(-9992, String.valueOf(e.getMessage()));
            return;
        }
        // As with a real engine, playing and the first frame are reported after play() has returned.
        if (playbackState != PLAYBACK_STATE_PLAYING) {
            playbackState = PLAYBACK_STATE_PLAYING;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && playbackState == PLAYBACK_STATE_PLAYING) {
                        callback.onPlaybackStateChanged(TTVideoEngine.this, PLAYBACK_STATE_PLAYING);
                    }
                }
            });
        }
        mainHandler.post(this::notifyRenderStart);
    }

    public void pause() {
        playWhenPrepared = false;
        if (player != null && prepared && playbackState == PLAYBACK_STATE_PLAYING) {
            player.pause();
            setPlaybackState(PLAYBACK_STATE_PAUSED);
        }
    }

    public void stop() {
        playWhenPrepared = false;
        if (player != null && prepared) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            prepared = false;
            releasePlayer();
        }
        setPlaybackState(PLAYBACK_STATE_STOPPED);
    }

    public void releaseAsync() {
        final MediaPlayer old = player;
        player = null;
        prepared = false;
        preparing = false;
        playWhenPrepared = false;
        callback = null;
        infoListener = null;
        if (old != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    old.release();
                }
            }).start();
        }
    }

    public void seekTo(int position, final SeekCompletionListener listener) {
        if (player == null || !prepared) {
            startTime = position;
            if (listener != null) {
                listener.onCompletion(false);
            }
            return;
        }
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mp.setOnSeekCompleteListener(null);
                if (listener != null) {
                    listener.onCompletion(true);
                }
            }
        });
        player.seekTo(position);
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setPlaybackParams(PlaybackParams params) {
        speed = params.getSpeed();
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            applySpeed();
        }
    }

    public void setVolume(float left, float right) {
        volume = Math.max(left, right);
        applyVolume();
    }

    public float getVolume() {
        return volume;
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public int getCurrentPlaybackTime() {
        if (player == null || !prepared) {
            return startTime;
        }
        return player.getCurrentPosition();
    }

    public int getDuration() {
        if (player == null || !prepared) {
            return videoModel == null ? 0 : videoModel.getVideoRefInt(3) * 1000;
        }
        return duration;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public Resolution[] supportedResolutionTypes() {
        if (videoModel == null) {
            return new Resolution[]{resolution};
        }
        java.util.List<Resolution> list = new java.util.ArrayList<>();
        for (VideoInfo info : videoModel.getVideoInfoList()) {
            Resolution r = Resolution.fromDefinition(info.getDefinition());
            if (!list.contains(r)) {
                list.add(r);
            }
        }
        return list.toArray(new Resolution[0]);
    }

    public Resolution getCurrentResolution() {
        return resolution;
    }

    /** Takes effect with the next source that is set. */
    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void configParams(Resolution resolution, Map<Integer, String> params) {
        // The params map is ignored in this stub, so only the resolution takes effect, while the
        // real engine also applies those parameters.
        configResolution(resolution);
    }

    // ---- inside ----

    private void resetSource() {
        if (player != null) {
            releasePlayer();
        }
        url = null;
        videoModel = null;
        prepared = false;
        preparing = false;
        renderStarted = false;
        startTime = 0;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        preparing = false;
    }

    private void onPlayerPrepared() {
        preparing = false;
        prepared = true;
        duration = player.getDuration();
        if (startTime > 0) {
            player.seekTo(startTime);
        }
        if (callback != null) {
            callback.onPrepared(this);
            callback.onLoadStateChanged(this, LOAD_STATE_PLAYABLE);
        }
        if (playWhenPrepared) {
            playWhenPrepared = false;
            play();
        }
    }

    private void onPlayerCompleted() {
        if (callback != null) {
            callback.onCompletion(this);
        }
        if (!looping) {
            setPlaybackState(PLAYBACK_STATE_STOPPED);
            try {
                JSONObject event = new JSONObject();
                event.put("url", url);
                event.put("duration", duration);
                VideoEventManager.instance.addEvent("video_play_end", event);
            } catch (Exception ignored) {
            }
        }
    }

    private void notifyRenderStart() {
        if (!renderStarted) {
            renderStarted = true;
            if (callback != null) {
                callback.onRenderStart(this);
            }
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        if (callback != null) {
            callback.onPlaybackStateChanged(this, state);
        }
    }

    private void fail(final int code, final String description) {
        TTVideoEngineLog.d(TAG, "error " + code + " " + description);
        releasePlayer();
        prepared = false;
        playWhenPrepared = false;
        playbackState = PLAYBACK_STATE_ERROR;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoadStateChanged(TTVideoEngine.this, LOAD_STATE_ERROR);
                    callback.onError(new Error(code, description));
                }
            }
        });
    }

    private void applyVolume() {
        if (player != null) {
            float v = mute ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    private void applySpeed() {
        if (player != null && speed > 0f) {
            try {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            } catch (Exception ignored) {
            }
        }
    }
}
