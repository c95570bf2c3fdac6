/*
 * Turns on the WebView's mixed-render mode and embeds a native SimpleVideoView in the page through
 * a plugin factory. It loads video models into that view and forwards its progress and state
 * changes to the page as JS bridge events tagged with the current vid. It also sends monitor
 * events for the first-frame wait and the cache-hit ratio. Call init first: while the feature is
 * off or the helper is released, the other entry points do nothing. After release, no further
 * video is loaded.
 */
package com.bytedance.edu.pony.course.mixrender

import android.os.SystemClock
import android.view.View
import android.webkit.WebView

import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.Error
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.LoadState
import com.bytedance.edu.pony.video.Pause
import com.bytedance.edu.pony.video.Play
import com.bytedance.edu.pony.video.Prepared
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.Stop
import com.bytedance.edu.pony.video.VideoCacheHit
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.edu.pony.video.ttVideoEnginePlaybackState
import com.bytedance.edu.pony.video.registerVideoProgressListener
import com.bytedance.edu.pony.video.registerVideoStateListener
import com.bytedance.edu.pony.video.unregisterVideoProgressListener
import com.bytedance.edu.pony.video.unregisterVideoStateListener
import com.bytedance.edu.pony.video.updateVideoLayout
import com.bytedance.edu.pony.video.datasource.videomodel.VideoModelDataSource
import com.bytedance.edu.pony.video.renderview.VideoLayoutParams
import com.bytedance.edu.pony.video.utils.getHeight
import com.bytedance.edu.pony.video.utils.getWidth
import com.bytedance.lynx.webview.extension.TTWebViewExtension
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.pony.xspace.web.jsbridge.JsBridgeProvider
import com.ss.ttvideoengine.model.VideoModel

import org.json.JSONObject

class CourseMixRenderHelper {

    private var videoView: SimpleVideoView? = null
    private var webView: WebView? = null

    /**
     * Only init sets this to true, and only when the extension accepts the feature;
     * setVideoDataSource and initVideoView return early while it is false.
     */
    var isMixRenderEnable = false

    /**
     * Nothing resets this flag, so a released helper never loads or wires another video.
     */
    private var isReleased = false

    private var videoProgressListener: VideoProgressListener? = null
    private var videoStatusListener: VideoPlayerStatusListener? = null

    /**
     * Listeners read vid when each event fires, not when they are registered, so every event
     * carries the most recently loaded vid.
     */
    var vid: String = ""
        set(value) {
            field = value
        }

    /**
     * Cleared on the first RenderStart that finds videoStartTime set, so the first-frame wait
     * metric is sent at most once per helper.
     */
    private var isFirstPlay = true
    /**
     * -1 means the value has not been recorded yet; both timestamps come from elapsedRealtime, in
     * milliseconds.
     */
    private var videoStartTime: Long = -1L
    private var pageStartTime: Long = -1L
    /**
     * Sets of vids, so replaying or re-hitting the same vid counts once; release divides the hit
     * count by the play count.
     */
    private val playCount = HashSet<String>()
    private var cacheHitCount = HashSet<String>()

    fun init(webView: WebView, videoView: SimpleVideoView) {
        this.videoView = videoView
        this.webView = webView
        val ext = TTWebViewExtension(webView)
        // If the feature is refused, nothing else is configured and the helper stays inert.
        if(ext.enableFeature("mixrender_sandwich_mode", true)) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            videoView.setBackgroundColor(
                AppUtilsCenter.getApplication().getColor(android.R.color.black)
            )
            isMixRenderEnable = true
            // Each plugin the factory creates moves the same videoView into the page's container.
            ext.addPluginFactory(CoursePlatformViewFactory(videoView))
            // Baseline for total_duration in the first-frame metric.
            pageStartTime = SystemClock.elapsedRealtime()
        }
    }

    fun setVideoDataSource(videoModel: VideoModel, startTime: Long) {
        if (!isMixRenderEnable || isReleased) return
        // 2 selects the video id reference
        vid = videoModel.getVideoRefStr(2)
        // Without init the view is null, so vid still changes but no play is counted and no timer
        // starts.
        videoView?.run {
            videoStartTime = SystemClock.elapsedRealtime()
            playCount.add(vid)
            this.setVideoDataSource(
                VideoModelDataSource(
                    videoModel,
                    "",
                    startTime
                )
            )
            // Runs on every load and replaces the previous listeners, so events are not sent
            // twice.
            initVideoView(this, webView)
            this.updateVideoLayout(
                VideoLayoutParams()
                    .applyVideoSize(VideoLayoutParams.VideoSize(videoModel.getWidth(), videoModel.getHeight()))
            )
        }
    }

    fun release() {
        // The guard avoids a division by zero and keeps the ratio at or below 1. For example, 3
        // played vids with 2 cache hits give about 0.667.
        if (playCount.size >= cacheHitCount.size && playCount.size > 0) {
            MonitorWrapper.monitorEvent("cache_hit_ratio", null, JSONObject(
                hashMapOf("ratio" to cacheHitCount.size * 1.0f / playCount.size)
            ), null)
        }
        isReleased = true
        videoView?.obtainVideoController()?.release()
    }

    private fun initVideoView(videoView: SimpleVideoView, webView: WebView?) = run {
        if (!isMixRenderEnable || webView == null || isReleased) return@run
        // Unregistering before reassigning keeps only one progress listener attached across
        // repeated loads.
        videoView.setReuseRenderView(true)
        videoProgressListener?.apply {
            videoView.unregisterVideoProgressListener(this)
        }
        videoProgressListener = object: VideoProgressListener{
            override fun onUpdate(currentPosition: Long) {
                // Long division truncates the position, so 2500 becomes 2.
                JsBridgeProvider.fireJsEvent("player.updateTime", JSONObject(hashMapOf(
                    "currentTime" to currentPosition / 1000,
                    "vid" to vid
                )), webView)
            }
        }
        videoProgressListener?.apply {
            videoView.registerVideoProgressListener(100L, this)
        }
        videoStatusListener?.apply {
            videoView.unregisterVideoStateListener(this)
        }
        videoStatusListener = object: VideoPlayerStatusListener{
            override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
                when (videoStatus) {
                    is Play, is Pause, is Stop, is Error -> {
                        // Four states share one event, and its payload reads the engine playback
                        // state from the view rather than from the status object.
                        JsBridgeProvider.fireJsEvent("player.playbackStateChanged", JSONObject(
                            hashMapOf(
                                "playbackState" to videoView.ttVideoEnginePlaybackState,
                                "vid" to vid
                            )
                        ), webView)
                    }
                    is LoadState -> {
                        JsBridgeProvider.fireJsEvent("player.loadStateChanged", JSONObject(
                            hashMapOf(
                                "loadState" to videoStatus.state,
                                "vid" to vid
                            )
                        ), webView)
                    }
                    is Complete -> {
                        JsBridgeProvider.fireJsEvent("player.didFinish", JSONObject(
                            hashMapOf(
                                "success" to true,
                                "vid" to vid
                            )
                        ), webView)
                    }
                    is Prepared -> {
                        JsBridgeProvider.fireJsEvent("player.readyToPlay", JSONObject(
                            hashMapOf(
                                "vid" to vid
                            )
                        ), webView)
                    }
                    is RenderStart -> {
                        // 到首帧，给native侧发埋点
                        if(videoStartTime > 0 && isFirstPlay) {
                            isFirstPlay = false
                            // Both durations are whole seconds after truncation, for example 4300
                            // ms gives 4. wait_duration counts from the last setVideoDataSource
                            // and total_duration from init.
                            MonitorWrapper.monitorEvent("initial_video_wait_t", null, JSONObject(
                                hashMapOf(
                                    "wait_duration" to (SystemClock.elapsedRealtime() - videoStartTime) / 1000,
                                    "total_duration" to (SystemClock.elapsedRealtime() - pageStartTime) / 1000
                                )
                            ), null)
                        }
                        // This event is sent on every RenderStart, not only the first.
                        JsBridgeProvider.fireJsEvent("player.readyToDisplay", JSONObject(
                            hashMapOf(
                                "vid" to vid
                            )
                        ), webView)
                    }
                    is VideoCacheHit -> {
                        // The vid set keeps each video counted once in the ratio, but the
                        // cache-size event is sent for every hit.
                        cacheHitCount.add(vid)
                        MonitorWrapper.monitorEvent("video_cache_hit_size", null, JSONObject(
                            hashMapOf("cacheSize" to videoStatus.cacheSize)
                        ), null)
                    }
                    else -> {

                    }
                }
            }
        }
        videoStatusListener?.apply {
            videoView.registerVideoStateListener(this)
        }
    }
}
