/*
 * Turns player status events for one lesson video widget into UI changes, log output and analytics
 * reports. The first rendered frame ends loading: it reports the load time, starts network
 * monitoring, hides the loading and error views, sets the progress duration, adjusts the top-right
 * margin for letterboxing and resets speed tracking. Play, Pause, Complete and Stop keep the play
 * button and completion flag in step, and buffering, error and load-state events drive the loading
 * animation and the error page. Most of the state lives on the widget and in shared objects such
 * as VideoSpeedManager and the log globals, which this listener both reads and resets.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.os.SystemClock
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.lesson.common.utils.baseMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.detailVideoIdForLog
import com.bytedance.edu.pony.lesson.common.utils.enterGuessCard
import com.bytedance.edu.pony.lesson.common.utils.globalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.lesson.video.utils.LessonWeakNetToastUtil
import com.bytedance.edu.pony.lesson.video.utils.VideoCacheRatioCalculator
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.visible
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
import com.bytedance.edu.pony.video.getVideoDuration
import com.bytedance.edu.pony.video.pause
import com.bytedance.edu.pony.video.play
import com.bytedance.trans.common.TransAlertView
import com.ss.ttvideoengine.model.VideoModel

class PlayVideoModelStatusListener(
    private val videoView: SimpleVideoView,
    private val widget: SimpleLessonVideoWidget,
    private val model: VideoModel
) : VideoPlayerStatusListener {

    /**
     * One if/else chain handles the specific status types. After it, three steps run for every
     * status: Complete gets a payload, every status goes to the weak-network helper, and Stop
     * detaches the last component.
     */
    override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
        if (videoStatus is RenderStart) {
            // Load time is measured from currentVideoLoadTime, which the BufferingStart branch
            // stamps. For example, a stamp at 10000 ms and a render at 10850 ms give 850.
            widget.videoLoadTime = SystemClock.elapsedRealtime() - widget.currentVideoLoadTime
            widget.report(
                "loading_result", hashMapOf(
                    "position" to "start",
                    "start_time" to baseMainModuleStartTime.toString(),
                    "loading_time" to widget.videoLoadTime.toString(),
                    "stop_loading_type" to "success"
                )
            )
            widget.isSlidingProgressBar = false
            widget.findViewById<ViewStub>(R.id.simpleAlertVS)?.visible()
            // The first lambda resumes or pauses the player through widget.post, based on the
            // boolean it receives. The second lambda reports whether the widget is playing right
            // now.
            widget.lessonNetMonitor.start(videoView.context,
                widget.findViewById<TransAlertView>(R.id.simpleAlertView),
                {
                    if (it) {
                        widget.post {
                            widget.findViewById<SimpleVideoView>(R.id.videoPlayer).play()
                        }
                    } else {
                        widget.post {
                            widget.findViewById<SimpleVideoView>(R.id.videoPlayer).pause()
                        }
                    }
                },
                {
                    widget.isPlaying()
                }
            )
            // Removes every pending loading callback and message from loadingHandler before the
            // loading animation is hidden.
            widget.loadingHandler.removeCallbacksAndMessages(null)
            widget.hideVideoLoadingAnim()
            widget.hideErrorView()
            widget.progressController?.setVideoDuration(widget.videoDuration)
            // Posted so that the view's width and height are read on a later pass of its message
            // queue.
            videoView.post {
                val videoDisplayRect = widget.videoDisplayRect
                if (videoDisplayRect.width() > 0 && videoDisplayRect.height() > 0) {
                    // Scales the display rect to the view height to get the width of the shown
                    // video. For example, a 1600x900 rect in a view 1080 wide and 450 high gives
                    // 450*1600/900 = 800, so the padding is (1080-800)/2 = 140 px and the right
                    // margin becomes 20dp plus 140 px.
                    val videoDisplayWidth =
                        videoView.height * videoDisplayRect.width() / videoDisplayRect.height()
                    val videoHorizontalPadding =
                        ((videoView.width - videoDisplayWidth) / 2).coerceAtLeast(0)
                    widget.topRightContainer.margin(rightMargin = UiUtil.dp2px(20f) + videoHorizontalPadding)
                    widget.videoHorizontalPadding = videoHorizontalPadding
                }
            }
            // Speed tracking starts over for the new video: any change counts as automatic, and
            // the speed clock restarts at video time 0 and the current module start time.
            SimpleLessonVideoWidget.isSpeedChangeAuto = true
            VideoSpeedManager.speedClickStartTime = 0L
            VideoSpeedManager.speedClickStartModuleTime = baseMainModuleStartTime
            val speedEntity = VideoSpeedManager.currentSpeed
            // A non-default speed carried into the new video is reported as an automatic
            // click_speed event at video time 0.
            if (speedEntity.speed != VideoSpeedManager.defaultSpeed.speed) {
                widget.report(
                    "click_speed",
                    hashMapOf(
                        "speed_type" to "${speedEntity.speed}",
                        "touch_type" to "auto",
                        "start_time" to (if (enterGuessCard) "$globalMainModuleStartTime" else "${VideoSpeedManager.speedClickStartModuleTime}"),
                        "start_time_video" to "0"
                    )
                )
            }
            widget.videoEvaluateManager.fetchData()
        } else if (videoStatus is SeekComplete) {
            // The sliding flag clears 100 ms after the seek completes, so progress ticks resume
            // moving the bar only after that delay.
            videoView.postDelayed({
                widget.isSlidingProgressBar = false
            }, 100)
        } else if (videoStatus is Play) {
            widget.isVideoComplete = false
            widget.parallelComponentsController.setStopDetect(false)
            widget.findViewById<AppCompatImageView>(R.id.playIV).isSelected = true
            // Each play reapplies the last chosen speed, unless the widget forces the default
            // speed.
            if (!widget.isForceDefaultSpeed) {
                widget.setLatestVideoSpeed()
            }
        } else if (videoStatus is Pause) {
            widget.findViewById<AppCompatImageView>(R.id.playIV).isSelected = false
        } else if (videoStatus is Complete || videoStatus is Stop) {
            widget.findViewById<AppCompatImageView>(R.id.playIV).isSelected = false
            widget.isVideoComplete = true
            val videoToastWidget =
                widget.findViewById<LessonVideoToastWidget>(R.id.videoToastWidget)
            videoToastWidget.dismiss()

            // Only a natural Complete reports speed_end, and only when a non-default speed is
            // active. hasReportSpeedEndWhenVideoRelease records that this report was sent.
            if (videoStatus is Complete) {
                if (VideoSpeedManager.currentSpeed != VideoSpeedManager.defaultSpeed) {
                    widget.hasReportSpeedEndWhenVideoRelease = true
                    widget.report(
                        "speed_end",
                        hashMapOf(
                            "start_time" to if (enterGuessCard) "$globalMainModuleStartTime" else "${VideoSpeedManager.speedClickStartModuleTime}",
                            "start_time_video" to "${VideoSpeedManager.speedClickStartTime}",
                            "end_time" to (if (enterGuessCard) "$globalMainModuleStartTime" else (baseMainModuleStartTime + if (widget.isMainAxisVideo()) videoView.getVideoDuration() else 0L).toString()),
                            "end_time_video" to videoView.getVideoDuration().toString(),
                            "speed_type" to "${VideoSpeedManager.currentSpeed.speed}",
                            "touch_type" to if (SimpleLessonVideoWidget.isSpeedChangeAuto) "auto" else "manual"
                        )
                    )
                }
            }

            widget.lessonEntryUtils.stop()
            detailVideoIdForLog = ""
            videoProgressForLog = -1
        } else if (videoStatus is BufferingStart) {
            // The loading animation is posted 200 ms later on bufferingHandler, and the load clock
            // that RenderStart reads starts now.
            widget.bufferingHandler.postDelayed({
                widget.showVideoLoadingAnim()
            }, 200)
            widget.currentVideoLoadTime = SystemClock.elapsedRealtime()
        } else if (videoStatus is BufferingEnd) {
            widget.hideVideoLoadingAnim()
        } else if (videoStatus is Error) {
            lessonVideoLog("video error!!! \n\tisException: ${videoStatus.isException} code: ${videoStatus.code} msg: ${videoStatus.errorMsg}")
            if (widget.isMainAxisVideo() && !videoStatus.isVideoPrepared) {
                // 主轴视频尚未准备好时不显示报错页
                return
            }
            widget.showErrorView(NoDataType.NETOFFLINE)
        } else if (videoStatus is LoadState) {
            lessonVideoLog("video load state: ${loadStateToString(videoStatus.state)}")
            // For load state 3, the error view shows NETOFFLINE when a network is available and
            // NET_MISSING when there is none.
            if (videoStatus.state == 3) {
                if (NetworkUtils.isNetworkAvailable(videoView.context)) {
                    widget.showErrorView(NoDataType.NETOFFLINE)
                } else {
                    widget.showErrorView(NoDataType.NET_MISSING)
                }
            }
        } else if (videoStatus is VideoCacheHit) {
            VideoCacheRatioCalculator.hitCache(widget.currentPlayVid)
        }
        // The payload is set on the status object itself. Any later reader of this same Complete
        // sees isUserFineSeek = true after a quick seek.
        if (videoStatus is Complete) {
            if (widget.isQuicklySeekToComplete || widget.isQuicklySeek) {
                videoStatus.payload = VideoCompletePayload(isUserFineSeek = true)
            } else {
                videoStatus.payload = VideoCompletePayload()
            }
        }
        // Every status, including ones that no branch above handled, goes to the weak-network
        // helper. A visible signal shows the toast and reports abnormal_show, and any other signal
        // hides the toast.
        LessonWeakNetToastUtil.handleVideoStatus(videoStatus) { visible ->
            if (visible) {
                widget.report("abnormal_show", hashMapOf("type" to "weak_network"))
            }
            widget.findViewById<TextView>(R.id.weakNetToastTV).visibility =
                if (visible) View.VISIBLE else View.GONE
        }
        // Only Stop detaches the last parallel component, although Complete shares Stop's branch
        // above.
        if (videoStatus is Stop) {
            widget.parallelComponentsController.detachLastComponent()
        }
    }

}
