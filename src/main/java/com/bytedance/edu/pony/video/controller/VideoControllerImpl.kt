/*
 * Coordinates one video player with audio focus, status listeners and progress callbacks that are
 * grouped by update interval. Playback commands pass through to VideoPlayerHolder. Play calls
 * request audio focus first, and pause, stop and release calls give it up. Player status changes
 * arrive through the listener that setDataSource installs, are moved onto the main thread, and fan
 * out to the registered listeners. A built-in base listener starts or halts one
 * VideoPlayerProgressUpdater per interval, and those updaters call back postVideoPositionUpdate to
 * deliver positions.
 */
package com.bytedance.edu.pony.video.controller

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.Error
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.Idle
import com.bytedance.edu.pony.video.Pause
import com.bytedance.edu.pony.video.Play
import com.bytedance.edu.pony.video.Release
import com.bytedance.edu.pony.video.SeekComplete
import com.bytedance.edu.pony.video.Stop
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.edu.pony.video.audio.AudioFocusManager
import com.bytedance.edu.pony.video.config.IVideoConfig
import com.bytedance.edu.pony.video.controller.progress.VideoPlayerProgressUpdater
import com.bytedance.edu.pony.video.datasource.IVideoDataSource
import com.bytedance.edu.pony.video.mediaplayer.IMediaPlayer
import com.bytedance.edu.pony.video.renderview.VideoLayoutParams
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList

internal class VideoControllerImpl(context: Context,
                                   videoConfig: IVideoConfig) : VideoController {

    /**
     * Owns the render view and media player, and every playback and query call here is forwarded
     * to it.
     */
    private val videoPlayerHolder: VideoPlayerHolder

    private val audioFocusManager: AudioFocusManager

    private val mainThreadHandler: Handler

    /**
     * Listeners keyed by update interval, and each key matches the updater stored under the same
     * key in videoProgressUpdaterMap.
     */
    private val videoProgressListenerMap: HashMap<Long, HashSet<VideoProgressListener>>

    /**
     * One updater per distinct interval, added in registerVideoProgressListener, and
     * clearVideoProgressListener leaves these entries in place.
     */
    private val videoProgressUpdaterMap: HashMap<Long, VideoPlayerProgressUpdater>

    /**
     * Reusable snapshot buffer, so a listener may unregister during onUpdate without changing the
     * HashSet being iterated.
     */
    private val standbyVideoProgressListeners: ArrayList<VideoProgressListener>

    /**
     * Holds the base listener added in init and re-added by clearVideoStateListener, followed by
     * externally registered listeners.
     */
    private val videoStatusListeners: CopyOnWriteArrayList<VideoPlayerStatusListener>

    /**
     * Copy of videoStatusListeners taken at each dispatch, fixing who is notified for that status.
     */
    private val standbyVideoStatusListeners: CopyOnWriteArrayList<VideoPlayerStatusListener>

    private val context: Context

    private val videoConfig: IVideoConfig

    /**
     * Lets focus changes drive playback through this controller's own play, pause and setMute,
     * which in turn request or abandon focus.
     */
    private val responder: AudioFocusManager.VideoFocusResponder

    init {
        // Both factories are required, and a null from the config aborts construction with a
        // NullPointerException.
        val renderViewFactory = videoConfig.getRenderViewFactory(context) ?: throw NullPointerException("null cannot be cast to non-null type com.bytedance.edu.pony.video.renderview.factory.IRenderViewFactory<com.bytedance.edu.pony.video.renderview.IRenderView>")
        val mediaPlayerFactory = videoConfig.getMediaPlayerFactory() ?: throw NullPointerException("null cannot be cast to non-null type com.bytedance.edu.pony.video.mediaplayer.factory.IMediaPlayerFactory<com.bytedance.edu.pony.video.mediaplayer.IMediaPlayer>")

        this.context = context
        this.videoConfig = videoConfig

        videoPlayerHolder = VideoPlayerHolder(renderViewFactory, mediaPlayerFactory)
        audioFocusManager = AudioFocusManager(context)

        mainThreadHandler = Handler(Looper.getMainLooper())

        videoProgressListenerMap = HashMap()
        videoProgressUpdaterMap = HashMap()
        standbyVideoProgressListeners = ArrayList()

        videoStatusListeners = CopyOnWriteArrayList()
        standbyVideoStatusListeners = CopyOnWriteArrayList()

        responder = object : AudioFocusManager.VideoFocusResponder {
            override fun playVideo() {
                this@VideoControllerImpl.play()
            }

            override fun pauseVideo() {
                this@VideoControllerImpl.pause()
            }

            override fun setMute(isMute: Boolean) {
                this@VideoControllerImpl.setMute(isMute)
            }
        }

        addBaseStatusListener()
    }

    /**
     * Ties progress updaters to playback: Play or SeekComplete resumes all of them, Pause,
     * Release, Idle, Error, Stop and Complete halt them all, and any other status does nothing.
     */
    private fun addBaseStatusListener() {
        videoStatusListeners.add(object : VideoPlayerStatusListener {
            override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
                when (videoStatus) {
                    is Play -> {
                        reqUpdateProgress()
                    }
                    is SeekComplete -> {
                        reqUpdateProgress()
                    }
                    is Pause, is Release, is Idle, is Error, is Stop, is Complete -> {
                        abandonUpdateProgress()
                    }
                }
            }
        })
    }

    /** 复用RenderView */
    internal fun setReuseRenderView(reuseRenderView: Boolean) {
        videoPlayerHolder.setReuseRenderView(reuseRenderView)
    }

    override fun registerVideoStateListener(listener: VideoPlayerStatusListener) {
        // A listener registered twice is still notified only once per status.
        if (!videoStatusListeners.contains(listener)) {
            videoStatusListeners.add(listener)
        }
    }

    override fun unregisterVideoStateListener(listener: VideoPlayerStatusListener) {
        videoStatusListeners.remove(listener)
    }

    override fun getVideoStateListeners(): List<VideoPlayerStatusListener> {
        return videoStatusListeners
    }

    /**
     * Clearing also removes the base listener, so it is added back to keep progress updates
     * following playback state.
     */
    override fun clearVideoStateListener() {
        videoStatusListeners.clear()
        addBaseStatusListener()
    }

    /**
     * A zero or negative interval is ignored. For example, two listeners at 500 and one at 1000
     * give two updaters and a set of two listeners under key 500.
     */
    override fun registerVideoProgressListener(interval: Long, listener: VideoProgressListener) {
        if (interval <= 0) {
            return
        }
        if (videoProgressUpdaterMap[interval] == null) {
            val progressUpdater = VideoPlayerProgressUpdater(this)
            progressUpdater.setInterval(interval)
            // A new updater starts right away instead of waiting for the next Play status.
            progressUpdater.reqUpdateProgress(interval)
            videoProgressUpdaterMap[interval] = progressUpdater
        }
        var progressListeners = videoProgressListenerMap[interval]
        // A missing set or an empty one left by unregistering is replaced by a fresh set.
        if (progressListeners == null || progressListeners.isEmpty()) {
            progressListeners = HashSet()
            videoProgressListenerMap[interval] = progressListeners
        }
        progressListeners.add(listener)
    }

    /**
     * Removes the listener from every interval. Emptied sets stay, and postVideoPositionUpdate
     * simply returns for them.
     */
    override fun unregisterVideoProgressListener(listener: VideoProgressListener) {
        for (progressListeners in videoProgressListenerMap.values) {
            if (progressListeners.contains(listener)) {
                progressListeners.remove(listener)
            }
        }
    }

    /**
     * Resumes every interval's updater at once, and it runs only from the base listener.
     */
    private fun reqUpdateProgress() {
        for (progressUpdater in videoProgressUpdaterMap.values) {
            progressUpdater.reqUpdateProgress()
        }
    }

    private fun abandonUpdateProgress() {
        for (progressUpdater in videoProgressUpdaterMap.values) {
            progressUpdater.abandonUpdateProgress()
        }
    }

    override fun clearVideoProgressListener() {
        videoProgressListenerMap.clear()
    }

    override fun setDataSource(dataSource: IVideoDataSource<*>) {
        videoPlayerHolder.setMediaPlayerListener(object : VideoPlayerStatusListener {
            override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
                // Status listeners are always notified on the main thread
                if (Looper.getMainLooper().thread == Thread.currentThread()) {
                    dispatchVideoStatus(videoStatus)
                } else {
                    // Statuses from other threads are queued, so they reach listeners after
                    // main-thread work that is already pending.
                    mainThreadHandler.post(object : Runnable {
                        override fun run() {
                            dispatchVideoStatus(videoStatus)
                        }
                    })
                }
            }
        })
        videoPlayerHolder.setDataSource(dataSource)
    }

    private fun dispatchVideoStatus(videoStatus: IVideoStatus) {
        // Snapshot first, so registrations or removals made inside a callback only affect the next
        // status.
        standbyVideoStatusListeners.clear()
        standbyVideoStatusListeners.addAll(videoStatusListeners)
        for (statusListener in standbyVideoStatusListeners) {
            statusListener.onVideoStatusChanged(videoStatus)
        }
    }

    override fun setAutoPlay(isAutoPlay: Boolean) {
        videoPlayerHolder.setAutoPlay(isAutoPlay)
    }

    override fun play() {
        // Focus is requested on every play, including plays triggered by the focus responder
        // itself.
        audioFocusManager.requestFocus(responder)

        videoPlayerHolder.play()
    }

    override fun passivePlay() {
        audioFocusManager.requestFocus(responder)
        videoPlayerHolder.passivePlay()
    }

    override fun pause() {
        audioFocusManager.abandonFocus()

        videoPlayerHolder.pause()
    }

    override fun passivePause() {
        audioFocusManager.abandonFocus()

        videoPlayerHolder.passivePause()
    }

    override fun stop() {
        audioFocusManager.abandonFocus()

        videoPlayerHolder.stop()
    }

    override fun setLoop(loop: Boolean) {
        videoPlayerHolder.setLoop(loop)
    }

    override fun setSpeed(speed: Float) {
        videoPlayerHolder.setSpeed(speed)
    }

    override fun seekTo(position: Long) {
        videoPlayerHolder.seekTo(position)

        // Halts progress until the base listener sees SeekComplete, so positions taken mid-seek
        // are not reported.
        abandonUpdateProgress()
    }

    override fun setVolume(volume: Float) {
        videoPlayerHolder.setVolume(volume)
    }

    override fun getVolume(): Float {
        return videoPlayerHolder.getVolume()
    }

    override fun setMute(isMute: Boolean) {
        videoPlayerHolder.setMute(isMute)
    }

    /**
     * Outside listeners are dropped first, so a Release status from the holder reaches only the
     * re-added base listener, which then halts the updaters.
     */
    override fun release() {
        clearVideoStateListener()
        clearVideoProgressListener()

        audioFocusManager.abandonFocus()

        videoPlayerHolder.release()
    }

    override fun getPlayPosition(): Long {
        return videoPlayerHolder.getPlayPosition()
    }

    override fun getVideoDuration(): Long {
        return videoPlayerHolder.getVideoDuration()
    }

    override fun getCurrentVideoFrame(): Bitmap? {
        return videoPlayerHolder.getCurrentVideoFrame()
    }

    override fun isPlaying(): Boolean {
        return videoPlayerHolder.isPlaying()
    }

    override fun isCompleted(): Boolean {
        return videoPlayerHolder.isCompleted()
    }

    override fun isRendering(): Boolean {
        return videoPlayerHolder.isRendering()
    }

    override fun getRenderView(): View {
        return videoPlayerHolder.getRenderView()
    }

    override fun getMediaPlayer(): IMediaPlayer? {
        return videoPlayerHolder.getMediaPlayer()
    }

    override fun updateVideoLayoutParams(params: VideoLayoutParams) {
        videoPlayerHolder.updateVideoLayoutParams(params)
    }

    /**
     * Reads the position on the caller's thread and skips negative values. The posted block
     * re-checks isPlaying and looks up listeners at run time, so a pause in between drops the
     * update, and so does an interval with no listeners (e.g. 1000 after unregistering).
     */
    internal fun postVideoPositionUpdate(interval: Long) {
        val playPosition = getPlayPosition()
        if (playPosition < 0) {
            return
        }
        mainThreadHandler.post(object : Runnable {
            override fun run() {
                if (!videoPlayerHolder.isPlaying()) {
                    return
                }
                val progressListeners = videoProgressListenerMap[interval] ?: return
                if (progressListeners.isEmpty()) {
                    return
                }
                // Snapshot of the HashSet, so onUpdate callbacks can unregister safely while this
                // loop runs.
                standbyVideoProgressListeners.clear()
                standbyVideoProgressListeners.addAll(progressListeners)
                for (progressListener in standbyVideoProgressListeners) {
                    progressListener.onUpdate(playPosition)
                }
            }
        })
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
