package com.bytedance.edu.pony.lesson.playerv2.video

import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.utils.containerStartTime
import com.bytedance.edu.pony.lesson.common.utils.containerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.enterGuessCard
import com.bytedance.edu.pony.lesson.common.utils.globalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.needAddCurrentVideoPlayPos
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.utils.setVideoProgressForStudyData
import com.bytedance.edu.pony.lesson.common.utils.setVideoStartPos
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.video.utils.NetworkSpeedUtils
import com.bytedance.edu.pony.lesson.video.utils.formatSpeed
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.pause
import com.bytedance.edu.pony.video.play
import com.bytedance.edu.pony.video.release
import com.bytedance.edu.pony.video.seekTo
import com.bytedance.edu.pony.video.setSpeed
import com.bytedance.edu.pony.video.stop
import com.bytedance.edu.pony.video.getCurrentVideoFrame
import com.bytedance.edu.pony.video.getVideoDuration
import com.bytedance.edu.pony.video.getVideoPlayPosition
import kotlinx.android.extensions.LayoutContainer

open class SimpleLessonVideoWidget : FrameLayout, IVideoWidget, LayoutContainer {
    /**
     * Kept in the companion object, so these flags are shared by every widget instance and survive
     * from one video to the next.
     */
    companion object {
        private var needReportClickSpeed = false
        private var isSpeedChangeAuto = true
    }

    private var isReplaying = false
    private var isVideoComplete = false
    private var isVideoControllerWidgetEnable = false
    private var enableUploadFinishVideoStudyData = false
    private var videoType: VideoType? = null
    private val bufferingHandler = Handler()

    private var networkUtils: NetworkSpeedUtils? = null

    private fun showVideoLoadingAnim() {
        // Stop the earlier listener first so that only one speed listener updates the loading
        // views.
        networkUtils?.stopListen()
        val networkUtils = NetworkSpeedUtils(context).apply {
            startListen {
                // Show the loading layout once and keep updating the download speed
                if (videoLoadingLayout.visibility != View.VISIBLE) {
                    videoLoadingLayout.visible()
                    with(loadingLottie) {
                        progress = 0f
                        playAnimation()
                    }
                }
                videoDownloadTV.text = formatSpeed(it)
            }
        }
        this.networkUtils = networkUtils
    }

    private fun hideVideoLoadingAnim() {
        errorView.gone()
        errorBackIV.gone()
        // Passing null clears every pending callback and message on the buffering handler.
        bufferingHandler.removeCallbacksAndMessages(null)
        videoLoadingLayout.gone()
        loadingLottie.pauseAnimation()
        networkUtils?.stopListen()
    }

    override fun setVideoControllerWidgetEnable(isEnable: Boolean) {
        isVideoControllerWidgetEnable = isEnable
        // Disabling hides the controls here. Enabling only records the flag and shows nothing.
        if (!isEnable) {
            goneBottomControllerWidget()
            btnCamera.gone()
            videoTimeTV.gone()
        }
    }

    override fun backToUsedDefinedSpeed() {
        parallelComponentsController.onSwitchDefaultSpeed.invoke(false)
    }

    open fun setLatestVideoSpeed() {
        val latestSpeed = VideoSpeedManager.getCurrentSpeed()
        VideoSpeedManager.currentShowSpeed = latestSpeed
        videoPlayer.setSpeed(latestSpeed.speed)
        // The player speed is always applied, but the label changes only once a speed has been
        // chosen.
        if (VideoSpeedManager.hasChangedSpeed) {
            speedTV.text = latestSpeed.toSpeedText()
        }
    }

    override fun isPlaying(): Boolean {
        return videoPlayer.isPlaying()
    }

    override fun seekTo(progress: Long) {
        // play() skips the player after completion, so a seek on a finished video starts playback
        // here.
        if (isVideoComplete) {
            videoPlayer.play()
        }
        videoPlayer.seekTo(progress)
    }

    override fun play() {
        if (!isVideoComplete) {
            videoPlayer.play()
        }
        // Runs after a pause() that set needReportClickSpeed and only when a non-default speed is
        // active. It reports once, then records the play, module and container times as the start
        // of the speed segment that the next pause() reports as speed_end.
        if (isMainVideoOrExplainVideo()) {
            if (needReportClickSpeed && VideoSpeedManager.getCurrentSpeed() != VideoSpeedManager.defaultSpeed) {
                isSpeedChangeAuto = true
                report("click_speed", hashMapOf(
                        "speed_type" to VideoSpeedManager.getCurrentSpeed().speed.toString(),
                        "touch_type" to if (isSpeedChangeAuto) java.lang.String.valueOf("auto") else java.lang.String.valueOf("manual"),
                        "start_time_container" to containerStartTimeStr))
                needReportClickSpeed = false
                VideoSpeedManager.speedClickStartTime = getCurrentPlayPosition()
                VideoSpeedManager.speedClickStartModuleTime = globalMainModuleStartTime
                VideoSpeedManager.speedClickStartContainerTime = containerStartTime
            }
        }
    }

    override fun replay() {
        isReplaying = true
        videoPlayer.seekTo(0)
        videoPlayer.play()
        // The complete flag is cleared 100 ms after the seek and play. Until then, play() still
        // skips the player.
        videoPlayer.postDelayed({
            isVideoComplete = false
            setSlideToComplete(false)
        }, 100)

        var latestSpeed = VideoSpeedManager.getCurrentSpeed()
        if (latestSpeed.speed != VideoSpeedManager.defaultSpeed.speed) {
            report("click_speed", hashMapOf(
                    "speed_type" to latestSpeed.speed.toString(),
                    "touch_type" to "auto",
                    "start_time" to globalMainModuleStartTime.toString(),
                    "start_time_video" to "0",
                    "start_time_container" to containerStartTimeStr))

        }

        // Replay counts as a fresh entry: the start and progress reset to 0, enterVideo is
        // uploaded at 0, and finish uploads are enabled again.
        setVideoStartPos(0)
        setVideoProgressForStudyData(0)
        uploadStudyDataWithEventName("enterVideo", 0)
        enableUploadFinishVideoStudyData = true
    }

    override fun pause() {
        videoPlayer.pause()
        // Arms the next play() to report click_speed again.
        if (enterGuessCard && isMainVideoOrExplainVideo()) {
            needReportClickSpeed = true
            var latestSpeed = VideoSpeedManager.getCurrentSpeed()
            if (latestSpeed != VideoSpeedManager.defaultSpeed) {
                report("speed_end", hashMapOf(
                        "start_time" to VideoSpeedManager.speedClickStartModuleTime.toString(),
                        "start_time_video" to VideoSpeedManager.speedClickStartTime.toString(),
                        "end_time" to globalMainModuleStartTime.toString(),
                        "end_time_video" to videoProgressForLog.toString(),
                        "speed_type" to VideoSpeedManager.getCurrentSpeed().speed.toString(),
                        "touch_type" to if (isSpeedChangeAuto) java.lang.String.valueOf("auto") else java.lang.String.valueOf("manual"),
                        "start_time_container" to VideoSpeedManager.speedClickStartContainerTime.toString(),
                        "end_time_container" to containerStartTimeStr))

            }
        }
    }

    override fun stop() {
        videoPlayer.stop()
    }

    override fun release() {

        // Only non-main-axis videos of type VideoWithTitleAndBottomWidget reset their saved
        // positions to 0, and only when needAddCurrentVideoPlayPos is false. This happens before
        // the player is released.
        if (!isMainAxisVideo()) {
            if (videoType === VideoType.VideoWithTitleAndBottomWidget) {
                if (!needAddCurrentVideoPlayPos) {
                    setVideoStartPos(0)
                    setVideoProgressForStudyData(0)
                }
            }
        }
        videoPlayer.release()
    }

    override fun getVideoDuration(): Long {
        return videoPlayer.getVideoDuration()
    }

    override fun getCurrentVideoFrame(): Bitmap? {
        return videoPlayer.getCurrentVideoFrame()
    }

    override fun getCurrentPlayPosition(): Long {
        return videoPlayer.getVideoPlayPosition()
    }

    override fun setVideoParallelComponents(
            mainElementData: MainElementData,
            parallelComponents: List<ParallelComponentData>
    ) {
        // An empty list leaves the components already set on the controller unchanged.
        if (parallelComponents.isEmpty()) {
            return
        }
        parallelComponentsController.setComponents(mainElementData, parallelComponents)
    }
}
