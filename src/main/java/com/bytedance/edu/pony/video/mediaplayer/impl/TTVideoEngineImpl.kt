/*
 * Adapts a TTVideoEngine instance to the app's IMediaPlayer interface, turning engine callbacks
 * into VideoPlayerStatusListener events while keeping its own flags for playing, prepared,
 * completed and rendering state. setDataSource configures the engine, installs callbacks and hands
 * over the source. It then either starts playback or only prepares, depending on the auto-play
 * flag and whether the app is in the background. A play requested before onPrepared is recorded in
 * pendingPlay and issued from the onPrepared callback. An app-status listener registered at
 * construction resumes a deferred play on return to foreground, and release detaches listeners and
 * surfaces before releasing the engine.
 */
package com.bytedance.edu.pony.video.mediaplayer.impl

import android.app.Activity
import android.view.Surface
import android.view.SurfaceHolder

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.video.BufferingEnd
import com.bytedance.edu.pony.video.BufferingStart
import com.bytedance.edu.pony.video.BufferingUpdate
import com.bytedance.edu.pony.video.CommonLoadState
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.Error
import com.bytedance.edu.pony.video.LoadState
import com.bytedance.edu.pony.video.Pause
import com.bytedance.edu.pony.video.Play
import com.bytedance.edu.pony.video.Prepared
import com.bytedance.edu.pony.video.Release
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.edu.pony.video.SeekComplete
import com.bytedance.edu.pony.video.SeekStart
import com.bytedance.edu.pony.video.Stop
import com.bytedance.edu.pony.video.VideoCacheHit
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.datasource.IVideoDataSource
import com.bytedance.edu.pony.video.datasource.directurl.DirectUrlDataSource
import com.bytedance.edu.pony.video.datasource.vid.VidDataSource
import com.bytedance.edu.pony.video.datasource.videomodel.VideoModelDataSource
import com.bytedance.edu.pony.video.mediaplayer.IMediaPlayer
import com.bytedance.edu.pony.video.utils.videoConfigKV
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineInfoListener
import com.ss.ttvideoengine.VideoEngineInfos
import com.ss.ttvideoengine.VideoEngineSimpleCallback
import com.ss.ttvideoengine.model.IVideoModel
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import com.ss.ttvideoengine.utils.TTVideoEngineLogListener

import java.lang.ref.WeakReference

/**
 * 使用TTVideoEngine实现的播放器
 */
class TTVideoEngineImpl : IMediaPlayer, ITTVideoEngineAbility {

    /**
     * The engine is built on first access through getVideoEngine, so constructing this class
     * creates no engine, and every later access returns the same instance.
     */
    private val videoEngineLazy = lazy {
        TTVideoEngine(AppUtilsCenter.getApplication(), 1)
    }

    /**
     * Held weakly so this player does not keep the listener alive; every event goes through
     * getVideoStatusListener and is dropped when the reference or its referent is null.
     */
    private var videoStatusListenerRef : WeakReference<VideoPlayerStatusListener>? = null
    /**
     * 主动调用了stop还是自动stop
     */
    private var hasCallStop = false
    /**
     * 防止多次call onRenderStart
     * 触发onRenderStart后保持为true。
     */
    private var isRendering = false
    /**
     * Set when playback is wanted while the app is in the background; read and cleared by the next
     * onForeground that is not an app launch.
     */
    private var needPlayWhenForeground = false

    /**
     * 视频是否已经准备好播放
     * 如果没做好准备又被要求play，就需要在prepare后自动让视频开始播放
     */
    private var hasPrepared = false

    /**
     * Play是否有延迟，在视频没有被prepare好就被要求play的话，就需要因此进行延迟
     */
    private var pendingPlay = false

    /**
     * 是否为被动暂停，被动暂停后可通过passivePlay恢复播放
     */
    private var passivePause = false

    /**
     * Set on completion or when the engine reports a stopped state, and cleared whenever engine
     * play is issued from this class.
     */
    private var isCompleted = false

    /**
     * 是否处于播放状态（包括等待prepare完成后播放）
     */
    private var isPlaying = false

    /**
     * Read only inside setDataSource, so setAutoPlay must be called before setDataSource to affect
     * that source; defaults to true.
     */
    private var isAutoPlay = true

    /**
     * A foreground event flagged as app launch returns before the flag is read or cleared, so a
     * deferred play survives until a later foreground event.
     */
    private val appStatusChangedListener = object : AppUtilsCenter.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity, isAppLaunch: Boolean) {
            if (isAppLaunch) {
                return
            }
            if (needPlayWhenForeground) {
                play()
            }
            needPlayWhenForeground = false
        }

        override fun onBackground() {
        }
    }

    /**
     * Registered once per instance; release unregisters this same listener object.
     */
    init {
        AppUtilsCenter.registerAppStatusListener(appStatusChangedListener)
    }

    override fun setDataSource(dataSource: IVideoDataSource<*>) {
        // Engine-wide initialisation is attempted before any option is set on this instance.
        TTVideoEngineInitiator.tryInit()

        // The second argument is 1 when the stored key_is_show_video_log flag is true and 0
        // otherwise, with false used when the key is absent.
        TTVideoEngineLog.turnOn(
            1, if (videoConfigKV
                    .getBoolean("key_is_show_video_log", false)
            ) 1 else 0
        )
        // These numeric option keys and values are applied unchanged for every source type, before
        // any source-specific option below.
        getVideoEngine().setIntOption(8, 1)
        getVideoEngine().setIntOption(15, 1)
        getVideoEngine().setIntOption(160, 1)
        getVideoEngine().setIntOption(509, 1)
        getVideoEngine().setIntOption(402, 1)
        getVideoEngine().setIntOption(4, 0)
        getVideoEngine().setIntOption(7, 1)

        // Only VideoModelDataSource carries the log and render switches; the same check later
        // selects setVideoModel.
        val isVideoModel = dataSource is VideoModelDataSource
        if (isVideoModel) {
            val videoDataSource = dataSource as VideoModelDataSource
            if (videoDataSource.isAlogEnable) {
                Logger.i(TAG, "enable TTVideoEngine output log")
                getVideoEngine().setIntOption(472, 1)
                // The log listener is set through the TTVideoEngineLog class rather than this
                // engine instance, and forwards each console line to Logger at info level under
                // TAG.
                TTVideoEngineLog.setListener(object : TTVideoEngineLogListener {
                    override fun consoleLog(log: String) {
                        Logger.i(TAG, log)
                    }
                })
            }
            if (videoDataSource.isUseNativeRenderType) {
                getVideoEngine().setIntOption(5, 5)
                Logger.d(TAG, "video engine use native render type!")
            }
        }
        Logger.d(TAG, "video engine set data source!")
        // Callbacks are installed before the source is set and before play or prepare is issued
        // below.
        initVideoEngineListener()

        // The type behind videoUri depends on the source class and is cast to match: IVideoModel,
        // DataSource or String. A source of any other class sets nothing on the engine.
        val videoDataSourceContent = dataSource.videoUri

        if (isVideoModel) {
            getVideoEngine().setVideoModel(videoDataSourceContent as IVideoModel)
        } else if (dataSource is VidDataSource) {
            getVideoEngine().setDataSource(videoDataSourceContent as DataSource)
        } else if (dataSource is DirectUrlDataSource) {
            getVideoEngine().setDirectURL(videoDataSourceContent as String)
        }

        val startTime = dataSource.startTime
        // Only positive start times are passed to the engine, narrowed to Int; zero or negative
        // leaves the start position unset.
        if (startTime > 0) {
            getVideoEngine().setStartTime(startTime.toInt())
        }

        // Three outcomes: auto-play off prepares with isPlaying false; auto-play in the foreground
        // plays at once with isPlaying true; auto-play in the background prepares and sets
        // needPlayWhenForeground so onForeground calls play.
        if (!isAutoPlay) {
            isPlaying = false
            getVideoEngine().prepare()
        } else {
            if (!AppUtilsCenter.isAppBackground) {
                isPlaying = true
                isCompleted = false
                // The engine is called directly rather than through play(), so pendingPlay is not
                // involved and hasPrepared stays false until onPrepared.
                getVideoEngine().play()
            } else {
                needPlayWhenForeground = true
                isPlaying = false
                getVideoEngine().prepare()
            }
        }

        // These resets run after play or prepare has been issued, and together they start the new
        // source with no pending play, no Stop reported and not yet prepared.
        pendingPlay = false
        hasCallStop = false
        hasPrepared = false
    }

    override fun setAutoPlay(isAutoPlay: Boolean) {
        this.isAutoPlay = isAutoPlay
    }

    /**
     * Each callback updates this instance's flags and forwards an event only if a listener is
     * still referenced.
     */
    private fun initVideoEngineListener() {
        getVideoEngine().setVideoEngineSimpleCallback(object : VideoEngineSimpleCallback() {
            // isPlaying is cleared so a later play() passes its guard; the code falls back to -1
            // and the message to empty when the error is null.
            override fun onError(error: com.ss.ttvideoengine.utils.Error?) {
                isPlaying = false
                getVideoStatusListener()?.onVideoStatusChanged(
                    Error(
                        code = error?.code ?: -1,
                        errorMsg = error?.description ?: "",
                        isException = false,
                        isVideoPrepared = isPrepared()
                    )
                )
            }

            // Status exceptions reuse the Error event with isException true and the raw status as
            // its code.
            override fun onVideoStatusException(status: Int) {
                isPlaying = false
                getVideoStatusListener()?.onVideoStatusChanged(
                    Error(
                        code = status,
                        errorMsg = "",
                        isException = true,
                        isVideoPrepared = isPrepared()
                    )
                )
            }

            override fun onBufferStart(reason: Int, afterFirstFrame: Int, action: Int) {
                getVideoStatusListener()?.onVideoStatusChanged(
                    BufferingStart(
                        reason = reason,
                        afterFirstFrame = afterFirstFrame,
                        action = action
                    )
                )
            }

            override fun onBufferEnd(code: Int) {
                getVideoStatusListener()?.onVideoStatusChanged(BufferingEnd())
            }

            // Unrecognised engine load states map to LOAD_STATE_UNKNOWN, while LoadState.state
            // still carries the raw value.
            private fun toCommonLoadState(loadState: Int) = when (loadState) {
                TTVideoEngine.LOAD_STATE_PLAYABLE -> {
                    CommonLoadState.LOAD_STATE_PLAYABLE
                }
                TTVideoEngine.LOAD_STATE_STALLED -> {
                    CommonLoadState.LOAD_STATE_STALLED
                }
                TTVideoEngine.LOAD_STATE_ERROR -> {
                    CommonLoadState.LOAD_STATE_ERROR
                }
                else -> {
                    CommonLoadState.LOAD_STATE_UNKNOWN
                }
            }

            override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
                getVideoStatusListener()?.onVideoStatusChanged(
                    LoadState(
                        state = loadState,
                        commonLoadState = toCommonLoadState(loadState)
                    )
                )
            }

            override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
                // 0: stopped, 1: playing, 2: paused
                when (playbackState) {
                    // Playing and paused are forwarded as Play and Pause; any state not matched
                    // here produces no event.
                    TTVideoEngine.PLAYBACK_STATE_PLAYING -> {
                        getVideoStatusListener()?.onVideoStatusChanged(Play())
                    }
                    TTVideoEngine.PLAYBACK_STATE_PAUSED -> {
                        getVideoStatusListener()?.onVideoStatusChanged(Pause())
                    }
                    TTVideoEngine.PLAYBACK_STATE_STOPPED -> {
                        // Stop is reported at most once per source: hasCallStop is set here and in
                        // release, and cleared only in setDataSource. isCompleted is set on every
                        // stopped state, even after the first.
                        if (!hasCallStop) {
                            hasCallStop = true
                            getVideoStatusListener()?.onVideoStatusChanged(Stop())
                        }
                        isCompleted = true
                    }
                }
            }

            override fun onPrepared(engine: TTVideoEngine) {
                // hasPrepared turns true before the Prepared event, so a listener calling
                // isPrepared() sees true. A deferred play is issued here; pendingPlay itself is
                // left set.
                hasPrepared = true
                if (pendingPlay) {
                    isCompleted = false
                    getVideoEngine().play()
                }
                getVideoStatusListener()?.onVideoStatusChanged(Prepared())
            }

            override fun onRenderStart(engine: TTVideoEngine) {
                // Only the first render start while isRendering is false emits RenderStart; later
                // ones return early.
                if (isRendering) {
                    return
                }
                isRendering = true
                getVideoStatusListener()?.onVideoStatusChanged(RenderStart())
            }

            override fun onBufferingUpdate(engine: TTVideoEngine, percent: Int) {
                getVideoStatusListener()?.onVideoStatusChanged(BufferingUpdate(progress = percent))
            }

            override fun onCompletion(engine: TTVideoEngine?) {
                getVideoStatusListener()?.onVideoStatusChanged(Complete())
                isCompleted = true
                // With looping on, isPlaying stays true because playback continues; isCompleted is
                // set either way.
                if (!getVideoEngine().isLooping) {
                    isPlaying = false
                }
            }
        })
        getVideoEngine().setVideoEngineInfoListener(object : VideoEngineInfoListener {
            override fun onVideoEngineInfos(infos: VideoEngineInfos?) {
                // Only infos keyed mdlhitcachesize with a positive hit size produce VideoCacheHit;
                // null infos and other keys are ignored.
                if (infos == null) {
                    return
                }
                if (infos.getKey() == "mdlhitcachesize") {
                    val cacheHitSize = infos.getUsingMDLHitCacheSize()
                    if (cacheHitSize > 0) {
                        getVideoStatusListener()?.onVideoStatusChanged(VideoCacheHit(cacheSize = cacheHitSize))
                    }
                }
            }
        })
    }

    override fun setSurface(surface: Surface?) {
        getVideoEngine().setSurface(surface)
    }

    override fun setDisplay(surfaceHolder: SurfaceHolder) {
        getVideoEngine().setSurfaceHolder(surfaceHolder)
    }

    override fun setMediaPlayerStateListener(listener: VideoPlayerStatusListener?) {
        // A null listener still yields a non-null reference whose get() returns null, so events
        // are silently dropped.
        videoStatusListenerRef = WeakReference(listener)
    }

    private fun getVideoStatusListener() = videoStatusListenerRef?.get()

    override fun isPrepared(): Boolean = hasPrepared

    override fun play() {
        // When already playing, the only effect is to mark a background request for resumption on
        // foreground. Otherwise the engine plays at once if prepared, or pendingPlay defers the
        // play to onPrepared. passivePause is cleared so a later passivePlay does nothing.
        if (isPlaying) {
            if (AppUtilsCenter.isAppBackground) {
                needPlayWhenForeground = true
            }
            return
        }
        isPlaying = true
        passivePause = false
        if (isPrepared()){
            isCompleted = false
            getVideoEngine().play()
        } else {
            pendingPlay = true
        }
    }

    /**
     * Resumes only after a pause made through passivePause; an explicit pause or play leaves
     * passivePause false and this does nothing.
     */
    override fun passivePlay() {
        if (passivePause) {
            play()
        }
    }

    override fun pause() {
        // Before prepare, a pending play, or the engine's own start of an auto play, is cancelled
        // so that prepare does not start playback.
        if (isPlaying && !isPrepared()) {
            pendingPlay = false
            isPlaying = false
            passivePause = false
            getVideoEngine().pause()
            return
        }
        // After preparation, pause acts only while playing, so a second pause call reaches neither
        // the flags nor the engine.
        if (isPlaying && isPrepared()) {
            isPlaying = false
            passivePause = false
            getVideoEngine().pause()
        }
    }

    override fun passivePause() {
        // pause() clears passivePause, so the flag must be set after it returns; the guard keeps
        // it false when nothing was playing or the player was not prepared.
        if (isPlaying && isPrepared()) {
            pause()
            passivePause = true
        }
    }

    /**
     * hasCallStop is not set here, so the engine's stopped callback still emits Stop once for this
     * source.
     */
    override fun stop() {
        isPlaying = false
        getVideoEngine().stop()
    }

    override fun setLoop(loop: Boolean) {
        getVideoEngine().setLooping(loop)
    }

    override fun setSpeed(speed: Float) {
        getVideoEngine().setPlaybackParams(PlaybackParams().apply {
            setSpeed(speed)
        })
    }

    /**
     * Positions past the duration are clamped to it, e.g. 120000 with a duration of 90000 seeks to
     * 90000. SeekStart is sent before the engine seek and SeekComplete carries the value the
     * engine passes to the callback. Any exception, including from reading the duration, is caught
     * and ignored, and then no seek event is sent.
     */
    override fun seekTo(position: Long) {
        try {
            val videoLength = getVideoDuration()
            val newPosition = if (position > videoLength) videoLength else position
            getVideoStatusListener()?.onVideoStatusChanged(SeekStart())
            getVideoEngine().seekTo(newPosition.toInt()) {
                getVideoStatusListener()?.onVideoStatusChanged(SeekComplete(it))
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun setVolume(volume: Float) {
        getVideoEngine().setVolume(volume, volume)
    }

    override fun getVolume(): Float {
        return getVideoEngine().volume
    }

    override fun setMute(isMute: Boolean) {
        getVideoEngine().setIsMute(isMute)
    }

    /**
     * Engine values are widened to Long without conversion, in whatever unit the engine reports.
     */
    override fun getPlayPosition(): Long {
        return getVideoEngine().currentPlaybackTime.toLong()
    }

    override fun getVideoDuration(): Long {
        return getVideoEngine().duration.toLong()
    }

    /**
     * These return local flags, not engine queries; compare getPlaybackState, which asks the
     * engine.
     */
    override fun isPlaying() = isPlaying

    override fun isCompleted() = isCompleted

    override fun isRendering() = isRendering

    override fun release() {
        // Stop is emitted first if none was sent for this source, then Release, before the
        // reference is cleared.
        videoStatusListenerRef?.let {
            if (!hasCallStop) {
                hasCallStop = true
                it.get()?.onVideoStatusChanged(Stop())
            }

            it.get()?.onVideoStatusChanged(Release())
            it.clear()
        }
        videoStatusListenerRef = null
        // The simple callback and both surfaces are detached before the engine is released
        // asynchronously; any exception from releaseAsync is caught and ignored. The app-status
        // listener is removed last.
        getVideoEngine().setVideoEngineSimpleCallback(null)
        getVideoEngine().setSurface(null)
        getVideoEngine().setSurfaceHolder(null)
        try {
            getVideoEngine().releaseAsync()
        } catch (e: Exception) {
            // ignore
        }
        AppUtilsCenter.unregisterAppStatusListener(appStatusChangedListener)
    }

    override fun getSupportedResolutions(): Array<Resolution> {
        // Before onPrepared this returns an empty array without querying the engine.
        if (!isPrepared()) {
            return emptyArray()
        }
        return getVideoEngine().supportedResolutionTypes()
    }

    override fun getVideoResolution(): Resolution {
        // Before onPrepared this returns Resolution.Standard without querying the engine.
        if (!isPrepared()) {
            return Resolution.Standard
        }
        return getVideoEngine().currentResolution
    }

    /**
     * Unlike the getters above, the setters are not gated on preparation and go straight to the
     * engine.
     */
    override fun setVideoResolution(resolution: Resolution) {
        getVideoEngine().configResolution(resolution)
    }

    override fun setVideoResolution(resolution: Resolution, params: Map<Int, String>?) {
        getVideoEngine().configParams(resolution, params)
    }

    /**
     * Reads the engine's own playback state rather than the local isPlaying flag.
     */
    override fun getPlaybackState(): Int = getVideoEngine().playbackState

    /**
     * Gives code in the same module direct access to the shared lazily created engine.
     */
    internal fun getTTVideoEngine(): TTVideoEngine = getVideoEngine()

    /**
     * Every engine access goes through here, so the first call from any method creates the engine.
     */
    private fun getVideoEngine(): TTVideoEngine {
        return videoEngineLazy.value
    }

    companion object {
        private const val TAG = "TTVideoEngineImpl"
    }
}
