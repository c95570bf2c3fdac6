package com.bytedance.edu.pony.lesson.playerv2.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.utils.containerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.utils.videoStartPos
import com.bytedance.edu.pony.lesson.common.video.IVideoBreakPointReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoBugsReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.widgets.CustomBrightnessAndVolumeWidget
import com.bytedance.edu.pony.lesson.video.widgets.LessonVideoToastWidget
import com.bytedance.edu.pony.lesson.video.widgets.Speed
import com.bytedance.edu.pony.lesson.video.widgets.ToastType
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.setAutoPlay
import com.bytedance.edu.pony.video.setSpeed
import com.ss.android.messagebus.Subscriber
import kotlin.collections.arrayListOf
import kotlin.collections.hashMapOf
import kotlinx.android.extensions.LayoutContainer

open class SimpleLessonVideoWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.listPreferredItemHeightSmall
) : FrameLayout(context, attrs, defStyleAttr), IVideoWidget, LayoutContainer {

    private var videoBugsReporter: IVideoBugsReporter? = null

    private var videoBreakPointReporter: IVideoBreakPointReporter? = null

    override val containerView: View?
        get() = this

    /**
     * Starts from the speed shown when this widget was constructed. It is updated only by
     * onManualSelectSpeed.
     */
    private var lastSpeedForUploadStudy = VideoSpeedManager.currentShowSpeed

    private var pauseStartTime = 0L

    var pauseWindowFocusChangeListen = false

    internal var videoPlayedBeforeFocusChanged = false

    open fun onManualSelectSpeed(newSpeed: Speed) {
        val progress = getCurrentPlayPosition()
        // The previous speed is read before lastSpeedForUploadStudy is replaced, and speeds are
        // sent as whole percentages, e.g. 1.25 becomes 125.
        reportSelectSpeedStudyData(newSpeed, progress, (lastSpeedForUploadStudy.speed * 100).toInt())
        // This must run after the report, which still needs the old videoStartPos as the segment
        // start. The next segment then begins at the switch point.
        videoStartPos = progress
        lastSpeedForUploadStudy = newSpeed
    }

    internal fun reportSelectSpeedStudyData(
        newSpeed: Speed,
        progress: Long,
        preSpeed: Int
    ) {
        uploadStudyData(
            arrayListOf(
                RpcTrackerData(
                    type = if (newSpeed.speed > lastSpeedForUploadStudy.speed) "accelerate" else "decelerate",
                    data = StudyUploadEventVideo(
                        startTime = videoStartPos / 1000,
                        endTime = progress / 1000,
                        post = (newSpeed.speed * 100).toInt(),
                        before = preSpeed
                    )
                )
            )
        )
    }

    private fun onSpeedChanged(newSpeed: Speed, showToast: Boolean = true) {
        VideoSpeedManager.hasChangedSpeed = true
        VideoSpeedManager.currentShowSpeed = newSpeed
        findViewById<SimpleVideoView>(R.id.videoPlayer)
            .setSpeed(newSpeed.speed)
        findViewById<TextView>(R.id.speedTV).text = newSpeed.toSpeedText()
        // With showToast false, only the player speed and label change.
        if (showToast) {
            findViewById<LessonVideoToastWidget>(R.id.videoToastWidget)
                .show(ToastType.SpeedChange)
            findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget)
                .forceDismiss()
            dismissSystemVolumeWidget()
        }
    }

    private fun screenShot(fromSystem: Boolean = true) {
        // When personal notes are hidden, nothing is paused or reported.
        if (!NoteCardsDataManager.personalNoteShouldShow) return
        // This stays true until the note editor's callback clears it.
        pauseWindowFocusChangeListen = true
        // The play state is captured before pause(), so the callback resumes playback only if the
        // video was playing.
        videoPlayedBeforeFocusChanged = isPlaying()
        report("click_button", hashMapOf(
            "button_type" to "take_note_pause",
            "stay_time" to "0",
            "start_time_container" to containerStartTimeStr
        ))
        // stay_time in the callback is measured from this start time.
        pauseStartTime = GLessonContext.tracker.startTime
        pause()
        // The frame is taken after pausing, so it matches the position where the note was opened.
        val bitmap = getCurrentVideoFrame()
        val rightContainer = getTopRightContainer()
        val views = ArrayList<View>()
        for (i in 0 until rightContainer.childCount) {
            views.add(rightContainer.getChildAt(i))
        }
        // the last top-right child tagged "note", if any
        var handler: View? = null
        views
            .lastOrNull {
                it.getTag() == "note"
            }
            ?.let {
                handler = it
            }
        GLessonContext.player?.editNote(needSave = false, bitmap = bitmap, handler = handler, systemCommand = fromSystem) {
            if (videoPlayedBeforeFocusChanged) {
                play()
            }
            pauseWindowFocusChangeListen = false
            report("click_button", hashMapOf(
                "button_type" to "take_note_play",
                "stay_time" to GLessonContext.tracker.getStayTime(pauseStartTime).toString(),
                "start_time_container" to containerStartTimeStr
            ))
        }
    }

    @Subscriber
    fun onScreenShot(event: ScreenShotEvent) {
        screenShot()
    }

    override fun getTracker(): ILessonTracker = GLessonContext.tracker

    override fun registerVideoBugsReporter(videoBugsReporter: IVideoBugsReporter) {
        this.videoBugsReporter = videoBugsReporter
    }

    override fun registerBreakPointReporter(breakPointReporter: IVideoBreakPointReporter) {
        this.videoBreakPointReporter = breakPointReporter
    }

    override fun setAutoPlay(isAutoPlay: Boolean) {
        findViewById<SimpleVideoView>(R.id.videoPlayer)
            .setAutoPlay(isAutoPlay)
    }

    override fun setDataSource(videoId: String, videoType: VideoType, titleInfo: IVideoWidget.TitleInfo) {
        setDataSource(videoId, videoType, titleInfo, null)
    }
}
