/*
 * Turns each status event from one SimpleVideoView into updates on its SimpleLessonVideoWidget:
 * the play button, loading animation, error views and corner controls, plus analytics reports and
 * study-data uploads. onVideoStatusChanged is the only entry point. It first branches on the
 * status type. Then, for every status that reaches the end, it attaches a completion payload to
 * Complete, passes the status to the weak-network toast helper, and detaches the last parallel
 * component on Stop. Handlers share state through widget fields and outside values such as
 * videoStartPos and VideoSpeedManager timestamps. For example, BufferingStart stamps
 * currentVideoLoadTime, and RenderStart reads it to measure load time.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.os.SystemClock
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.utils.*
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.lightning.VideoCompletePayload
import com.bytedance.edu.pony.lesson.video.utils.*
import com.bytedance.edu.pony.lesson.video.widgets.LessonVideoToastWidget
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.utils.*
import com.bytedance.edu.pony.utils.ui.UiUtil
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
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.Stop
import com.bytedance.edu.pony.video.VideoCacheHit
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.*
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.ss.ttvideoengine.model.VideoModel
import kotlin.math.max
import com.bytedance.edu.pony.lesson.video.widgets.VideoExplainFeedbackLayout

/**
 * Listener bound to one video view and the widget that shows it, so every update below goes to
 * that single widget.
 */
class SimpleLessonVideoWidgetPlayVideoStatusListener(
    private val videoView: SimpleVideoView,
    private val widget: SimpleLessonVideoWidget,
    private val model: VideoModel
) :
    VideoPlayerStatusListener {


    /**
     * Each branch of the when updates widget state for one status type. The code after it runs for
     * all statuses, except when the Error branch returns early.
     */
    override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
        when (videoStatus) {
            is RenderStart -> {
                // Elapsed milliseconds since currentVideoLoadTime, which the BufferingStart branch
                // below stamps. For example, a stamp at 10,000 and render at 10,850 gives 850.
                widget.videoLoadTime = SystemClock.elapsedRealtime() - widget.currentVideoLoadTime
                widget.report("loading_result", hashMapOf(
                    "position" to "start",
                    "start_time" to getBaseMainModuleStartTime().toString(),
                    "loading_time" to widget.videoLoadTime.toString(),
                    "stop_loading_type" to "success",
                    "start_time_container" to getContainerStartTimeStr()
                ))
                widget.isSlidingProgressBar = false
                // The alert stub is made visible before the monitor starts, because the monitor is
                // given the view looked up by simpleAlertView.
                widget.findViewById<ViewStub>(R.id.simpleAlertVS)?.visible()
                widget.lessonNetMonitor.start(
                    videoView.context,
                    widget.findViewById(R.id.simpleAlertView),
                    widget
                )
                // Drops every pending callback on loadingHandler, so loading actions queued
                // earlier cannot fire once frames are rendering.
                widget.loadingHandler.removeCallbacksAndMessages(null)
                widget.hideVideoLoadingAnim()
                widget.hideErrorView()
                widget.progressController?.setVideoDuration(widget.getVideoDuration())

                // Posted so the view's width and height are read after layout, not during this
                // callback.
                videoView.post(object : Runnable {
                    override fun run() {
                        val displayRect = widget.videoDisplayRect
                        if (displayRect.width() > 0 && displayRect.height() > 0) {
                            // Width the video fills when scaled to the view height. For a
                            // 2000x1000 view and a 1600x900 rect: 1000*1600/900 = 1777 with
                            // integer division. The padding is then (2000-1777)/2 = 111. A video
                            // wider than the view gives a negative value, which max clamps to 0.
                            val playerWidth =
                                ((videoView.height * displayRect.width()) / displayRect.height())
                            val padding = max((videoView.width - playerWidth) / 2, 0)
                            // topRightContainer is asserted non-null, so this throws if it has not
                            // been set. Its right margin is the letterbox padding plus 20dp.
                            widget.topRightContainer!!.margin(
                                rightMargin = padding.plus(UiUtil.dp2px(20f))
                            )
                            if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                                val btnCamera = widget.findViewById<ImageView>(R.id.btnCamera)
                                // The tag works as a once-only marker. The first render copies the
                                // bottom controller's visibility onto the camera button, and later
                                // renders only move its margin. VideoWithNothing never gets the
                                // copy.
                                if (widget.simpleVideoType != VideoType.VideoWithNothing && btnCamera.tag == null) {
                                    btnCamera.tag = Unit
                                    val bottomControllerWidget =
                                        widget.findViewById<FrameLayout>(R.id.bottomControllerWidget)
                                    btnCamera.visibility = bottomControllerWidget.visibility
                                }

                                btnCamera.margin(
                                    rightMargin = padding.plus(UiUtil.dp2px(11f))
                                )
                            }
                            // Stores the computed padding on the widget. It is written only when
                            // the display rect has a non-zero size.
                            widget.videoHorizontalPadding = padding
                        }
                    }
                })
                // Resets the speed-tracking baseline for this video. With isSpeedChangeAuto set,
                // the speed_end report in the Complete branch says "auto" unless the flag is
                // changed elsewhere.
                SimpleLessonVideoWidget.isSpeedChangeAuto = true
                VideoSpeedManager.speedClickStartTime = 0L
                VideoSpeedManager.speedClickStartModuleTime = getBaseMainModuleStartTime()
                VideoSpeedManager.speedClickStartContainerTime = getContainerStartTime()
                val speed = VideoSpeedManager.currentSpeed
                // Reports only when a non-default speed value carries over into the new video, as
                // an automatic speed click at video time 0.
                if (speed.speed != VideoSpeedManager.defaultSpeed.speed) {
                    widget.report("click_speed", hashMapOf(
                        "speed_type" to speed.speed.toString(),
                        "touch_type" to "auto",
                        "start_time" to if (enterGuessCard) getGlobalMainModuleStartTime().toString() else VideoSpeedManager.speedClickStartModuleTime.toString(),
                        "start_time_video" to "0",
                        "start_time_container" to getContainerStartTimeStr()
                    ))
                }
                // For main-axis videos, RankTest hides the report entry. Otherwise, 2.5 s after
                // render, the entry is shown and its click guide is offered.
                if (widget.isMainAxisVideo) {
                    if (GLessonContext.vm?.usageType == LessonUsageType.RankTest) {
                        widget.findViewById<ViewStub>(R.id.reportVS)?.gone()
                    } else {
                        videoView.postDelayed(object: Runnable {
                            override fun run() {
                                widget.findViewById<ViewStub>(R.id.reportVS)?.visible()
                                if (!widget.screenShotTipsShow) { // 没有截屏提示才显示
                                    widget.findViewById<VideoExplainFeedbackLayout>(R.id.reportLayout)
                                        ?.showClickGuideIfNeed() // 显示举报引导
                                }
                            }
                        }, 2500)
                    }
                }

                // Resets the study-data flags for each render. The Stop and Complete branches read
                // these flags to decide whether to upload and which position to send.
                widget.videoEvaluateManager.fetchData()
                widget.enableUploadFinishVideoStudyData = true
                widget.finishVideoBeforeTheEnd = false
                widget.switchVersionForStudyData = false
            }
            is SeekComplete -> {
                // Runs 100 ms after the seek. The flag is cleared before reporting, so each drag
                // yields at most one drag_progress_bar_end.
                videoView.postDelayed(object : Runnable {
                    override fun run() {
                        if (widget.reportDragProgressBarEnd) {
                            widget.reportDragProgressBarEnd = false
                            // item_type is "right" only when the new position is past the slide
                            // start, so an equal position counts as "left".
                            widget.report("drag_progress_bar_end", hashMapOf(
                                    "start_time" to SimpleLessonVideoWidget.slideStartModuleTime.toString(),
                                    "start_time_video" to SimpleLessonVideoWidget.slideStartVideoTime.toString(),
                                    "end_time_video" to widget.getCurrentPlayPosition().toString(),
                                    "end_time" to getGlobalMainModuleStartTime().toString(),
                                    "item_type" to if (widget.getCurrentPlayPosition() > SimpleLessonVideoWidget.slideStartVideoTime) "right" else "left",
                                    "start_time_container" to (SimpleLessonVideoWidget.slideStartContainerTime).toString(),
                                    "end_time_container" to (if (needAddCurrentVideoPlayPos) getContainerStartTime() else getContainerStartTimeWithoutVideoProgress()).toString(),
                                )
                            )
                        }
                        // Cleared whether or not a report was sent, ending the slide state begun
                        // when the drag started.
                        widget.isSlidingProgressBar = false
                    }
                }, 100)
            }
            is Play -> {
                // Play clears the completion flag, resumes parallel-component detection, and marks
                // the play icon as selected. Speed is restored unless the default is forced.
                widget.isVideoComplete = false
                widget.parallelComponentsController.stopDetect = false
                widget.findViewById<AppCompatImageView>(R.id.playIV).isSelected = true
                if (!widget.isForceDefaultSpeed) {
                    widget.setLatestVideoSpeed()
                }
            }
            is Pause -> {
                widget.findViewById<AppCompatImageView>(R.id.playIV).isSelected = false
            }
            is Complete, is Stop -> {
                // Shared by Complete and Stop: the icon shows paused, the video counts as
                // complete, and any lesson toast is dismissed.
                widget.findViewById<AppCompatImageView>(R.id.playIV)
                    .isSelected = false
                widget.isVideoComplete = true
                widget.findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).dismiss()
                if (videoStatus is Stop) {
                    Logger.i(
                        "LessonTracker",
                        "Video Stop, enableUploadFinishVideoStudyData: ${widget.enableUploadFinishVideoStudyData}"
                    )
                    // The finishVideo position is the current position when the video ended early
                    // or switched version, and otherwise the full duration. For example, a stop at
                    // 45,000 of 120,000 with finishVideoBeforeTheEnd sends 45,000.
                    if (widget.enableUploadFinishVideoStudyData) {
                        // While a long press is active, speed study data is reported first, and
                        // the start position moves to the end of the video.
                        if (isLongPressed) {
                            widget.reportSelectSpeedStudyData(VideoSpeedManager.currentSpeed, videoView.videoDuration, 300)
                            videoStartPos = videoView.videoDuration
                            widget.hasReportDecelerateStudyData = true
                        }
                        Logger.i("LessonTracker", "Video Stop, upload finish video")
                        widget.uploadStudyDataWithEventName(
                            "finishVideo",
                            if (widget.finishVideoBeforeTheEnd || widget.switchVersionForStudyData) widget.getCurrentPlayPosition() else videoView.videoDuration
                        )
                    }
                    // Zeroes the start position and progress after a slide to the end. The shared
                    // reset below then sets videoProgressForStudyData to -1 anyway.
                    if (widget.isSlideToComplete) {
                        videoStartPos = 0
                        videoProgressForStudyData = 0
                    }
                }

                if (videoStatus is Complete) {
                    Logger.i(
                        "LessonTracker",
                        "Video Complete, enableUploadFinishVideoStudyData: ${widget.enableUploadFinishVideoStudyData} isReplaying: ${widget.isReplaying}"
                    )
                    // On Complete, finishVideo is uploaded only while replaying, with the same
                    // position rule and long-press step as in the Stop branch.
                    if (widget.isReplaying) {
                        if (widget.enableUploadFinishVideoStudyData) {
                            if (isLongPressed) {
                                widget.reportSelectSpeedStudyData(VideoSpeedManager.currentSpeed, videoView.videoDuration, 300)
                                videoStartPos = videoView.videoDuration
                                widget.hasReportDecelerateStudyData = true
                            }
                            Logger.i("LessonTracker", "Video Complete, upload finish video")
                            widget.uploadStudyDataWithEventName(
                                "finishVideo",
                                if (widget.finishVideoBeforeTheEnd || widget.switchVersionForStudyData) widget.getCurrentPlayPosition() else videoView.videoDuration
                            )
                        }
                    }

                    val currentSpeed = VideoSpeedManager.currentSpeed
                    // A non-default speed at the end produces a speed_end report and sets
                    // hasReportSpeedEndWhenVideoRelease. For main-axis videos, end_time adds the
                    // video duration to the module start time.
                    if (currentSpeed != VideoSpeedManager.defaultSpeed) {
                        widget.hasReportSpeedEndWhenVideoRelease = true
                        widget.report("speed_end", hashMapOf(
                            "start_time" to if (enterGuessCard) getGlobalMainModuleStartTime().toString() else VideoSpeedManager.speedClickStartModuleTime.toString(),
                            "start_time_video" to VideoSpeedManager.speedClickStartTime.toString(),
                            "end_time" to if (enterGuessCard) getGlobalMainModuleStartTime().toString() else (getBaseMainModuleStartTime() + (if (widget.isMainAxisVideo) videoView.videoDuration else 0L)).toString(),
                            "end_time_video" to videoView.videoDuration.toString(),
                            "speed_type" to currentSpeed.speed.toString(),
                            "touch_type" to (if (SimpleLessonVideoWidget.isSpeedChangeAuto) "auto" else "manual"),
                            "start_time_container" to VideoSpeedManager.speedClickStartContainerTime.toString(),
                            "end_time_container" to getContainerStartTimeStr()
                        ))
                    }
                    videoStartPos = 0
                }
                // Runs for both Complete and Stop. It clears the log video id and sets both
                // progress values to -1, after any earlier assignment in this branch.
                widget.lessonEntryUtils.stop()
                detailVideoIdForLog = ""
                videoProgressForLog = -1
                videoProgressForStudyData = -1
                // Explain videos override the reset and leave all three positions at the full
                // duration, including videoStartPos, which was zeroed above.
                if (widget.isExplainVideo) {
                    videoStartPos = videoView.videoDuration
                    videoProgressForStudyData = videoView.videoDuration
                    videoProgressForLog = videoView.videoDuration
                }
            }
            is BufferingStart -> {
                // The loading animation appears only if buffering lasts past 200 ms, posted on
                // bufferingHandler. BufferingEnd hides the animation directly.
                widget.bufferingHandler.postDelayed(object : Runnable {
                    override fun run() {
                        widget.showVideoLoadingAnim()
                    }
                }, 200)
                // Stamps the start of this load for the load-time computation in RenderStart.
                widget.currentVideoLoadTime = SystemClock.elapsedRealtime()
            }
            is BufferingEnd -> {
                widget.hideVideoLoadingAnim()
            }
            is Error -> {
                lessonVideoLog("video error!!! \n\tisException: ${videoStatus.isException} code: ${videoStatus.code} msg: ${videoStatus.errorMsg}")
                // Returning here leaves onVideoStatusChanged entirely, so a main-axis error before
                // prepare skips both the error view and the weak-network toast handling after the
                // when.
                if (widget.isMainAxisVideo && !videoStatus.isVideoPrepared) {
                    return
                }
                widget.showErrorView(NoDataType.NETOFFLINE)
            }
            is LoadState -> {
                lessonVideoLog("video load state: ${videoStatus.state.loadStateToString()}")
                // Only load state 3 shows an error view: NET_MISSING when no network is available,
                // and NETOFFLINE otherwise.
                if (videoStatus.state == 3) {
                    if (!NetworkUtils.isNetworkAvailable(videoView.context)) {
                        widget.showErrorView(NoDataType.NET_MISSING)
                    } else {
                        widget.showErrorView(NoDataType.NETOFFLINE)
                    }
                }
            }
            is VideoCacheHit -> {
                // currentPlayVid is asserted non-null, so a cache hit without a current vid
                // throws.
                VideoCacheRatioCalculator.hitCache(widget.currentPlayVid!!)
            }
            else -> {

            }
        }

        // Either quick-seek flag marks the completion payload with isQuicklySeek = true. Otherwise
        // it gets a default payload.
        if (videoStatus is Complete) {
            if (!widget.isQuicklySeekToComplete && !widget.isQuicklySeek) {
                videoStatus.payload = VideoCompletePayload()
            } else {
                videoStatus.payload = VideoCompletePayload(isQuicklySeek = true)
            }
        }

        // 弱网Toast与VideoStatus的映射处理
        LessonWeakNetToastUtil.handleVideoStatus(videoStatus) { shouldShow ->
            if (shouldShow) {
                // The helper decides shouldShow from the status. The callback sets
                // weakNetToastTV's visibility on every call and hides it when shouldShow is false.
                widget.report("abnormal_show", hashMapOf(
                    "type" to "weak_network"
                ))
            }
            // abnormal_show is reported only when the toast is being shown.
            widget.findViewById<TextView?>(R.id.weakNetToastTV).visibility = if (shouldShow) View.VISIBLE else View.GONE
        }

        // Detaching happens last on Stop, after the status handling and toast update above have
        // run.
        if (videoStatus is Stop) {
            widget.parallelComponentsController.detachLastComponent()
        }
    }
}
