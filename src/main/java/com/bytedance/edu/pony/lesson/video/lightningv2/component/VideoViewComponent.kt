/*
 * Plays one lesson video. It also translates between the player and the other lesson components. A
 * SetDataSource event resolves the video model, either at once from the model manager's cache or
 * later through a registered callback. It then configures the player and attaches one status
 * listener and four progress listeners, each on its own interval. Player statuses and progress
 * ticks become layer events for other components, and incoming layer events become play, pause,
 * speed and seek calls. Boolean flags are reset on each data source and on Play. They record how
 * the end was reached, so the completion event is sent once and says whether the user slid or
 * quick-seeked there.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.component

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoModelManager
import com.bytedance.edu.pony.lesson.video.lightning.OnVideoModelCallback
import com.bytedance.edu.pony.lesson.video.lightning.VideoCompletePayload
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickBackward
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickForward
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickPause
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickPlay
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DelayEnterFullVideoMode
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DidVideoModelPlayed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.GetVideoModelListError
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideError
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideLoading
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideVideoStalled
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnLongPressed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSpeedTextUpdate
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnStopLongPressed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.QuicklySeek
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ReportBreakPoint
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SeekToPos
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetBubbleVisible
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetEnableReportVideoBreakPoint
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetLatestVideoSpeed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoProgressDuration
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoSpeed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowError
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowLoading
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowVideoStalled
import com.bytedance.edu.pony.lesson.video.lightningv2.event.TryUpdateProgressBar
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdateDownloadSpeedText
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdatePlayIcon
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdateProgressBarInterval100
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdateProgressBarInterval1000
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoComplete
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoPause
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoPlay
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoRenderStart
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoSeekComplete
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoStateChanged
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonComponent
import com.bytedance.edu.pony.lesson.video.utils.loadStateToString
import com.bytedance.edu.pony.lesson.video.utils.lessonVideoLog
import com.bytedance.edu.pony.lesson.video.utils.mainLessonVideoLog
import com.bytedance.edu.pony.lesson.video.utils.NetworkSpeedUtils
import com.bytedance.edu.pony.lesson.video.utils.VideoCacheRatioCalculator
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.video.BufferingEnd
import com.bytedance.edu.pony.video.BufferingStart
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.Error
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.LoadState
import com.bytedance.edu.pony.video.Pause
import com.bytedance.edu.pony.video.Play
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.edu.pony.video.SeekComplete
import com.bytedance.edu.pony.video.Stop
import com.bytedance.edu.pony.video.VideoCacheHit
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.edu.pony.video.clearVideoProgressListener
import com.bytedance.edu.pony.video.clearVideoStateListener
import com.bytedance.edu.pony.video.videoDuration
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.edu.pony.video.pause
import com.bytedance.edu.pony.video.play
import com.bytedance.edu.pony.video.registerVideoProgressListener
import com.bytedance.edu.pony.video.registerVideoStateListener
import com.bytedance.edu.pony.video.seekTo
import com.bytedance.edu.pony.video.setSpeed
import com.bytedance.edu.pony.video.setTTVideoEngineResolution
import com.bytedance.edu.pony.video.updateVideoLayout
import com.bytedance.edu.pony.video.datasource.videomodel.VideoModelDataSource
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.edu.pony.video.renderview.VideoLayoutParams
import com.bytedance.edu.pony.video.utils.getHeight
import com.bytedance.edu.pony.video.utils.getWidth
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.settings.isUseNativeRenderType
import com.bytedance.pony.xspace.settings.isVideoLogEnable
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Most command and setup paths dereference videoView with !!, so it must be set before
 * SetDataSource or any playback command arrives.
 */
class VideoViewComponent : BaseLessonComponent(), VideoPlayerStatusListener {


    companion object{
        /**
         * Milliseconds to wait for an asynchronous model before showing the loading view, so fast
         * fetches never flash it.
         */
        private const val MAX_LOADING_DELAY = 1200L
        /**
         * Playback position in milliseconds past which every 1000 ms tick hides the bubble.
         */
        private const val DELAY_CANCEL_STATUS_BAR = 3000
        /**
         * Default skip in milliseconds used by ClickForward and ClickBackward.
         */
        private const val DEFAULT_QUICKLY_SEEK_DURATION = 10000
    }

    private var bufferingJob: Job? = null
    private var delayLoadingJob: Job? = null
    /**
     * True only while this component waits for the model of the current videoId. The callback
     * consumes a model or failure only while it is set, and clears it after consuming.
     */
    private var pendingPlayVideoModel = false
    /**
     * Start offset in milliseconds from the data source. playVideoModel may pull it back from the
     * end before it is handed to the player.
     */
    private var startPlayTime = 0L
    private var networkUtils: NetworkSpeedUtils? = null
    /**
     * Gates the 10-second break point reports; toggled by SetEnableReportVideoBreakPoint.
     */
    private var enableReportVideoBreakPoint = true

    /**
     * Guards onVideoFinish so VideoComplete goes out once per play cycle, even when the progress
     * listener, Stop and Complete all reach it.
     */
    private var isFinishVideoHandled = false
    /**
     * Set only by a forward long press. Read when the 20 ms listener detects the end, to mark that
     * end as quick-seeked.
     */
    private var isForwardLongPressing = false
    private var isQuicklySeekVideoToComplete = false
    private var isSlideVideoToComplete = false

    /**
     * Set by the 20 ms listener near the end. While true, all four progress listeners drop their
     * ticks.
     */
    private var isVideoFinish = false
    private var lastVideoProgress = 0L

    /**
     * Receives asynchronous model results and ignores any that belong to another video or arrive
     * after pending was cleared.
     */
    private val onVideoModelCallback = object : OnVideoModelCallback{
        override fun onGetVideoModel(videoId: String, videoModel: VideoModel): Boolean {
            lessonVideoLog("get video model, currentPlayVid: ${this@VideoViewComponent.videoId} videoId: $videoId")
            // Returns true only when it played the model, which is the only case that clears the
            // pending flag.
            return if (videoId == this@VideoViewComponent.videoId && pendingPlayVideoModel) {
                mainLessonVideoLog(lessonLayerHost, "consume videoModel: $videoId")
                playVideoModel(videoModel)
                pendingPlayVideoModel = false
                true
            } else false
        }

        override fun onLoadFailed(videoId: String) {
            if(videoId == this@VideoViewComponent.videoId && pendingPlayVideoModel){
                // Stops the delayed loading view from appearing after the failure has been
                // handled.
                delayLoadingJob?.cancel()
                //正片去主动拉一次
                if(lessonLayerHost.isMainAxisVideo){
                    notifyLayerEvent(GetVideoModelListError())
                }else{
                    notifyLayerEvent(ShowError(NoDataType.NET_MISSING))
                }
            }
        }
    }

    override fun init() {

    }

    /**
     * Returns false for every event, whether or not it was handled here.
     */
    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when (event) {
            is SetDataSource -> {
                onSetDataSource(event)
            }
            is SetLatestVideoSpeed -> {
                setLatestVideoSpeed()
            }
            is ClickForward -> {
                quicklySeek(true)
            }
            is ClickBackward -> {
               quicklySeek(false)
            }
            is ClickPlay -> {
                videoView!!.play()
            }
            is ClickPause -> {
                videoView!!.pause()
            }
            is SetVideoSpeed -> {
                videoView!!.setSpeed(event.speed)
            }
            is QuicklySeek -> {
                // Unlike the click events, QuicklySeek supplies its own skip length instead of the
                // 10000 ms default.
                quicklySeek(event.isForward, event.seekDuration)
            }
            is SeekToPos -> {
                seekToPos(event.targetPos)
            }

            is SetEnableReportVideoBreakPoint -> {
                enableReportVideoBreakPoint = event.enable
            }
            is OnLongPressed->{
                // Backward long presses are not tracked; only forward holding can make a reached
                // end count as quick-seeked.
                if(event.isForward){
                    isForwardLongPressing = true
                }
            }
            is OnStopLongPressed->{
                isForwardLongPressing = false
            }
        }
        return false
    }

    /**
     * Clears every completion flag first, so state from the previous video cannot leak into the
     * new one's VideoComplete payload.
     */
    private fun onSetDataSource(dataSource: SetDataSource) {
        pendingPlayVideoModel = false
        isFinishVideoHandled = false
        isSlideVideoToComplete = false
        isVideoFinish = false
        isQuicklySeekVideoToComplete = false
        isForwardLongPressing = false
        startPlayTime = dataSource.startPlayTime
        // A cached model plays at once. Otherwise a fetch starts and playback waits for
        // onVideoModelCallback.
        val videoModel = LessonVideoModelManager.getVideoModel(videoId)
        if (videoModel == null) {
            pendingPlayVideoModel = true
            mainLessonVideoLog(lessonLayerHost, "fetchVideoModel")
            LessonVideoModelManager.fetchVideoModel(videoId)
            // Cancels any earlier pending loading timer before starting a new one, so at most one
            // is active.
            delayLoadingJob?.cancel()
            // The job is cancelled by RenderStart or a load failure. If neither happens within
            // 1200 ms, ShowLoading fires.
            delayLoadingJob = getLifecycleScope(lessonLayerHost)?.launch {
                delay(MAX_LOADING_DELAY)
                notifyLayerEvent(ShowLoading())
            }
            LessonVideoModelManager.registerVideoModelCallback(onVideoModelCallback)
        }else{
            mainLessonVideoLog(lessonLayerHost, "playVideoModel")
            playVideoModel(videoModel)
        }
    }

    /**
     * Prepares the player for one model: data source, resolution, speed, layout and a fresh set of
     * listeners.
     */
    private fun playVideoModel(videoModel: VideoModel) {
        videoView!!.setReuseRenderView(true)
        // The model value is scaled by 1000 so it can be compared with startPlayTime in
        // milliseconds.
        val videoModelDuration = videoModel.getVideoRefInt(3) * 1000L
        // 起始播放时间距结尾不足 5 秒时，回退到结尾前 5 秒（不小于 0）
        if (videoModelDuration >0 && startPlayTime >= (videoModelDuration - 5000)) {
            // Example: duration 60000 and start 58000 gives 58000 >= 55000, so playback starts at
            // 55000. With duration 3000 and start 2000, the result -2000 is raised to 0.
            startPlayTime = (videoModelDuration - 5000).coerceAtLeast(0L)
        }
        // DidVideoModelPlayed is sent before the data source is set on the player.
        notifyLayerEvent(DidVideoModelPlayed())
        videoView!!.setVideoDataSource(
            VideoModelDataSource(
                videoModel,
                "",
                startPlayTime,
                isVideoLogEnable(),
                isUseNativeRenderType()
            )
        )
        videoView!!.setTTVideoEngineResolution(Resolution.SuperHigh)
        VideoCacheRatioCalculator.playVideo(videoId)
        // Clears the old listeners before registering new ones, so replaying or switching videos
        // does not stack duplicate callbacks.
        videoView!!.clearVideoStateListener()
        videoView!!.clearVideoProgressListener()
        mainLessonVideoLog(lessonLayerHost,"play video model")
        // Speed is applied after the new data source is set.
        setLatestVideoSpeed()
        videoView!!.updateVideoLayout(
            VideoLayoutParams()
                .applyVideoSize(
                        VideoLayoutParams.VideoSize(
                            videoModel.getWidth(),
                            videoModel.getHeight()
                        )
                )
        )
        videoView!!.registerVideoStateListener(this)
        // The 20 ms listener detects the end. Example: duration 120000 and progress 119600 differ
        // by 400, under 500, so the video counts as finished.
        videoView!!.registerVideoProgressListener(20L, object : VideoProgressListener {
            override fun onUpdate(progress: Long) {
                if (isActivityDestroyed || isVideoFinish) {
                    return
                }
                lastVideoProgress = progress
                // 进度距结尾不足 500ms 时视为播放结束
                if (Math.abs(progress - videoView!!.videoDuration) < 500) {
                    isVideoFinish = true
                    if(isForwardLongPressing){
                        isQuicklySeekVideoToComplete = true
                    }
                    onVideoFinish()
                }
                // This still runs on the tick that marks the finish, so the bar receives the final
                // position.
                notifyLayerEvent(TryUpdateProgressBar(progress))
                // Any positive progress proves playback is working, so a visible error is
                // dismissed.
                if (progress > 0) {
                    notifyLayerEvent(HideError())
                }
            }
        })
        videoView!!.registerVideoProgressListener(100, object : VideoProgressListener {
            override fun onUpdate(progress: Long) {
                if (isActivityDestroyed || isVideoFinish) {
                    return
                }
                notifyLayerEvent(UpdateProgressBarInterval100(progress))
            }
        })
        videoView!!.registerVideoProgressListener(1000, object : VideoProgressListener {
            override fun onUpdate(progress: Long) {
                if (isActivityDestroyed || isVideoFinish) {
                    return
                }
                // Example: a tick at 3500 is past 3000 and hides the bubble; a tick at 2000 leaves
                // it alone.
                if (progress > DELAY_CANCEL_STATUS_BAR) {
                    notifyLayerEvent(SetBubbleVisible(false))
                }
                notifyLayerEvent(UpdateProgressBarInterval1000(progress))
            }
        })
        // Every 10 seconds it reports a break point. It skips when reporting is disabled, after
        // the finish or when GLessonContext.player is null.
        videoView!!.registerVideoProgressListener(10000L, object : VideoProgressListener {
            override fun onUpdate(progress: Long) {
                if (!enableReportVideoBreakPoint) {
                    return
                }
                if (isActivityDestroyed || isVideoFinish) {
                    return
                }
                if (GLessonContext.player == null) {
                    return
                }
                notifyLayerEvent(ReportBreakPoint(progress))
            }
        })
        // Host listeners are registered last, after this component's own state and progress
        // listeners.
        lessonLayerHost.registerPreviousListeners()
    }

    /**
     * Every status is broadcast as VideoStateChanged at the end, except a Main video error before
     * preparation, which returns early.
     */
    override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
        when {
            videoStatus is RenderStart -> {
                // The first frame ends any waiting, so the pending loading timer is cancelled and
                // the loading, stall and error views are hidden together.
                delayLoadingJob?.cancel()
                notifyLayerEvent(
                    HideLoading(),
                    HideVideoStalled(),
                    HideError(),
                    SetVideoProgressDuration(videoView!!.videoDuration),
                    VideoRenderStart(),
                    DelayEnterFullVideoMode()
                )
            }
            videoStatus is Play -> {
                // A new Play resets the completion flags, so a replay can complete and report
                // again. The long-press flag is left as it is.
                isFinishVideoHandled = false
                isSlideVideoToComplete = false
                isVideoFinish = false
                isQuicklySeekVideoToComplete = false
                notifyLayerEvent(UpdatePlayIcon(true), VideoPlay())
            }
            videoStatus is Pause -> {
                notifyLayerEvent(UpdatePlayIcon(false), VideoPause())
            }
            videoStatus is SeekComplete -> {
                // Example: after seeking, position 99500 and duration 100000 differ by 500, under
                // 1000, so the seek counts as sliding to the end.
                if (Math.abs(videoView!!.videoPlayPosition - videoView!!.videoDuration) < 1000) {
                    isSlideVideoToComplete = true
                } else {
                    isSlideVideoToComplete = false
                }
                notifyLayerEvent(VideoSeekComplete(videoView!!.videoPlayPosition))
            }
            videoStatus is BufferingStart -> {
                // The 200 ms delay means stalls that BufferingEnd ends sooner never show the
                // stalled view or start speed monitoring.
                bufferingJob = getLifecycleScope(lessonLayerHost)?.launch{
                    delay(200)

                    // Stops any previous speed monitor before starting a new one, so only one
                    // reports download speed at a time.
                    networkUtils?.stopListen()
                    networkUtils = NetworkSpeedUtils(context).apply {
                        startListen{ kbSpeed ->
                            notifyLayerEvent(ShowVideoStalled(), UpdateDownloadSpeedText(kbSpeed))
                        }
                    }
                }
            }
            videoStatus is BufferingEnd -> {
                notifyLayerEvent(HideVideoStalled())
                bufferingJob?.cancel()
                networkUtils?.stopListen()
            }
            videoStatus is Error -> {
                lessonVideoLog("video error!!! \n\tisException: ${videoStatus.isException} code: ${videoStatus.code} msg: ${videoStatus.errorMsg}")
                // Main videos that fail before they are prepared return at once: no error view, no
                // icon change and no VideoStateChanged.
                if (videoType == LessonVideoType.Main && !videoStatus.isVideoPrepared) {
                    return
                }
                lessonLayerHost.showErrorView(NoDataType.NETOFFLINE)
                notifyLayerEvent(UpdatePlayIcon(false))
            }
            videoStatus is LoadState -> {
                lessonVideoLog("video load state: ${videoStatus.state.loadStateToString()}")
                // For load state 3, the error type depends on whether any network is available.
                if (videoStatus.state == 3) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        lessonLayerHost.showErrorView(NoDataType.NET_MISSING)
                    } else {
                        lessonLayerHost.showErrorView(NoDataType.NETOFFLINE)
                    }
                }
            }
            videoStatus is Stop -> {
                notifyLayerEvent(UpdatePlayIcon(false))
                onVideoFinish()
            }
            videoStatus is Complete -> {
                // The payload records how the end was reached. A quick seek always takes
                // precedence over the slide flag.
                if(isQuicklySeekVideoToComplete){
                    videoStatus.payload = VideoCompletePayload(false, true)
                }else{
                    videoStatus.payload = VideoCompletePayload(isSlideVideoToComplete)
                }
                notifyLayerEvent(UpdatePlayIcon(false))
                // Complete may arrive after the 20 ms listener has already finished the video. The
                // guard in onVideoFinish then suppresses a second VideoComplete.
                onVideoFinish()
            }
            videoStatus is VideoCacheHit -> {
                VideoCacheRatioCalculator.hitCache(videoId)
            }
        }
        notifyLayerEvent(VideoStateChanged(videoStatus))
    }

    /**
     * Clamps a seek to 500 ms before the end. Example: duration 60000 and target 59800 seek to
     * 59500, so the progress listener sees the finish.
     */
    private fun seekToPos(targetPos: Long) {
        val duration = videoView!!.videoDuration - 500
        if (targetPos >= duration) {
            videoView!!.seekTo(duration)
        } else {
            videoView!!.seekTo(targetPos)
        }
    }

    /**
     * Skips forward or backward from the current position, clamped between 0 and 500 ms before the
     * end. Reaching that upper clamp marks the end as quick-seeked.
     */
    private fun quicklySeek(isForward:Boolean, seekDuration:Int = DEFAULT_QUICKLY_SEEK_DURATION){
        var position = videoView!!.videoPlayPosition
        val duration = videoView!!.videoDuration
        position = if (isForward) {
            position + seekDuration
        } else {
            position - seekDuration
        }
        if (position < 0L) {
            position = 0L
        } else if (position >= duration - 500) {
            // Example: position 55000, duration 60000, forward 10000 gives 65000, which is clamped
            // to 59500. Backward from 4000 gives -6000, which is clamped to 0.
            position = duration - 500
            isQuicklySeekVideoToComplete = true
        }
        videoView!!.seekTo(position)
        // The bar is updated with the target right away rather than waiting for the next progress
        // tick.
        notifyLayerEvent(TryUpdateProgressBar(position))
    }


    private fun setLatestVideoSpeed() {
       // Language videos always play at the default speed and never update currentShowSpeed or the
       // speed text.
       if (lessonLayerHost.videoType == LessonVideoType.Language) {
           videoView!!.setSpeed(VideoSpeedManager.defaultSpeed.speed)
       } else {
           val currentSpeed = VideoSpeedManager.currentSpeed
           VideoSpeedManager.currentShowSpeed = currentSpeed
           videoView!!.setSpeed(currentSpeed.speed)
           // The speed text event is sent only after the speed manager records a change. Untouched
           // speeds keep the layer's default text.
           if (VideoSpeedManager.hasChangedSpeed) {
               notifyLayerEvent(OnSpeedTextUpdate(currentSpeed))
           }
       }
    }

    /**
     * Reached from the 20 ms listener, Stop and Complete, and only the first call in a play cycle
     * sends VideoComplete. The first argument is true only for a slide that was not a quick seek;
     * the second says whether the progress listener detected the end.
     */
    private fun onVideoFinish() {
        if (isFinishVideoHandled) {
            return
        }
        isFinishVideoHandled = true
        notifyLayerEvent(VideoComplete(isSlideVideoToComplete && !isQuicklySeekVideoToComplete, isVideoFinish))
    }
}
