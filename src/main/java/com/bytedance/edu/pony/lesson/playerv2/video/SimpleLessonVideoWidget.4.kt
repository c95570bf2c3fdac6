package com.bytedance.edu.pony.lesson.playerv2.video

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.video.IVideoBugsReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoViewModel
import com.bytedance.edu.pony.lesson.video.widgets.Speed
import com.bytedance.edu.pony.lesson.video.widgets.SpeedChangedListener
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.scaleTouchArea
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.getVideoPlayPosition
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.pause
import com.bytedance.edu.pony.video.play
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.bytedance.pony.xspace.network.rpc.student.ExplainDifficultyInfo
import com.bytedance.pony.xspace.network.rpc.student.ExplainFeedbackInfo
import com.google.gson.Gson
import kotlinx.android.extensions.LayoutContainer

open class SimpleLessonVideoWidget @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context), IVideoWidget, LayoutContainer {

    /**
     * This must be assigned before initViewClicks runs whenever lessonVideoViewModel is set, or
     * the observe call throws for an uninitialized lateinit.
     */
    protected lateinit var componentActivity: ComponentActivity

    private val gson = Gson()

    /**
     * 是否已触发过正放回调
     */
    internal var hasFirstRenderStart = false

    private var videoBugsReporter: IVideoBugsReporter? = null

    /**
     * Chooses the back reason used by the back button.
     */
    private var isReadVideo = false

    private var pauseStartTime: Long = 0L

    /**
     * 缓存点击加入反馈按钮之前的视频状态
     */
    private var isVideoPlayBeforeReport = false

    var lessonVideoViewModel: LessonVideoViewModel? = null
        private set

    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    private fun initViewClicks() {
        // Consumes clicks on the control bars
        bottomControllerContainer.onClick { }
        topTitleWidget.onClick { }
        backIV.onClick {
            // Main-axis video, or a non-read video, backs out as Video. Otherwise it backs out as
            // Component.
            GLessonContext.player?.back(if (isMainAxisVideo() || !isReadVideo) BackReason.Video else BackReason.Component)
        }
        backIV.scaleTouchArea(20)
        forwardIV.onClick {
            // The seek runs only while the button is visible. The listener gets the position from
            // before the seek.
            if (forwardIV.visibility == View.VISIBLE) {
                onQuicklySeekButtonClicked(currentPlayPosition, true)
                report("click_button", hashMapOf("button_type" to "fast_ten_seconds", "start_time_container" to getContainerStartTimeStr()))
                seekQuickly(false)
                delayComponentsDismiss()
            }
        }
        forwardIV.scaleTouchArea(20)
        backwardIV.onClick {
            if (backwardIV.visibility == View.VISIBLE) {
                onQuicklySeekButtonClicked(currentPlayPosition, false)
                report("click_button", hashMapOf("button_type" to "slow_ten_seconds", "start_time_container" to getContainerStartTimeStr()))
                seekQuickly(true)
                delayComponentsDismiss()
            }
        }
        backwardIV.scaleTouchArea(20)
        // Selected means playing, so the first click pauses.
        playIV.isSelected = true
        playIV.onClick {
            if (playIV.isSelected) {
                videoPlayer.pause()
                report("click_button", hashMapOf("button_type" to "click_video_pause", "stay_time" to "0", "start_time_container" to getContainerStartTimeStr()))
                // Remember when the pause began so the next play click can report stay_time as the
                // time spent paused.
                pauseStartTime = GLessonContext.tracker.getStartTime()
                uploadStudyDataWithEventName("pause")
                onManualPlayOrPause(false)
            } else {
                videoPlayer.play()
                report("click_button", hashMapOf("button_type" to "click_video_play", "stay_time" to GLessonContext.tracker.getStayTime(pauseStartTime).toString(), "start_time_container" to getContainerStartTimeStr()))
                uploadStudyDataWithEventName("play")
                onManualPlayOrPause(true)
            }
            delayComponentsDismiss()
        }
        playIV.scaleTouchArea(20)
        speedTV.onClick {
            report("click_button",
                    hashMapOf("button_type" to "speed_adjust",
                            "page_name" to "player",
                            "start_time_container" to getContainerStartTimeStr()
                    ))
            changeSpeedLayout.setVideoWidget(this)
            changeSpeedLayout.show()
            // Hide the controls and stop the scoring task while the speed panel is open. The
            // dismiss listener below resumes scoring.
            componentsDismissRunnable.invoke()
            videoEvaluateManager.stop()
        }
        speedTV.scaleTouchArea(20)
        changeSpeedLayout.setSpeedChangedListener(object : SpeedChangedListener {
            override fun onSpeedChanged(newSpeed: Speed) {
                applySpeed(newSpeed)
                onManualSelectSpeed(newSpeed)
            }
        })
        changeSpeedLayout.setOnDismiss {
            // 倍速面板关闭之后继续执行打分任务
            videoEvaluateManager.resume()
        }

        reportTV.scaleTouchArea(20)
        reportTV.onClick {
            // Making the stub visible inflates the report layout on first use. Once inflated, the
            // stub is no longer in the hierarchy, so the lookup can return null and the safe call
            // skips it.
            findViewById<ViewStub>(R.id.reportVS)?.visible()
            // The dismiss callback resumes playback only if the video was playing when the panel
            // opened, and always resumes the scoring task stopped below.
            reportLayout?.show(currentPlayPosition,getGlobalMainModuleStartTime().toString()) {
                if (isVideoPlayBeforeReport) {
                    play()
                }
                videoEvaluateManager.resume()
            }
            // A fresh listener is set on every click and replaces the previous one.
            reportLayout?.setReportListener(object : OnFeedbackListener {
                override fun onFeedbackClick(explainFeedback: ExplainFeedbackInfo, difficultyInfo: ExplainDifficultyInfo) {
                    GLessonContext.mainElementData?.let {
                        // The player position is in milliseconds and the report takes whole
                        // seconds, e.g. 12345 ms gives 12.
                        val videoPlayPosition = (currentPlayPosition / 1000).toInt()
                            // objId carries the material id only for main-axis video and is 0
                            // otherwise. Missing explanation or container ids are sent as 0.
                            lessonVideoViewModel?.reportSatisfaction(
                                kind = explainFeedback.satisfactionKind ?: SatisfactionKind.Unknown,
                                lessonId = it.lessonId,
                                chapterId = it.sliceId,
                                payload = gson.toJson(
                                    OnFeedbackListener.SaveExplainDifficulty(
                                        bizId = it.explanationId ?: 0L,
                                        businessId = it.sliceId,
                                        objId = if (isMainAxisVideo()) it.videoData.lessonMaterialId else 0L,
                                        timeStamp = videoPlayPosition,
                                        containerEntryId = it.containerEntryId ?: 0L,
                                        difficultyType = difficultyInfo.difficultyType
                                    )
                                ),
                                videoPlayPosition = videoPlayPosition,
                                isInRouteFinish = it.isInRouteFinish
                            )
                    }
                }

                override fun onSubmit(reportItems: List<BugItem>) {
                    // The position is read from the player at submit time, not when the panel was
                    // opened.
                    videoBugsReporter?.onBugsReport(videoPlayer.getVideoPlayPosition(), reportItems)
                }
            })
            componentsDismissRunnable.invoke()
            // Capture the playing state before pause() on the next line; read afterwards it would
            // always be false, and closing the panel would never resume playback.
            isVideoPlayBeforeReport = videoPlayer.isPlaying()
            pause()
            videoEvaluateManager.stop()
        }

        lessonVideoViewModel?.reportSatisfactionLiveData?.observe(componentActivity, Observer<Result<Unit>> { })

        errorBackIV.scaleTouchArea(20)
        errorBackIV.onClick {
            report("loading_result", hashMapOf(
                    "position" to if (hasFirstRenderStart) "start" else "learning",
                    "start_time" to getGlobalMainModuleStartTime().toString(),
                    "stop_loading_type" to "quit",
                    "start_time_container" to getContainerStartTimeStr())
            )
            // onEvent abnormal_black_screen
            GLessonContext.tracker.onEvent("click_button",
                    hashMapOf(
                    "type" to "abnormal_black_screen",
                    "abnormal_reason" to "network",
                    "button_type" to "back"
            ))
            GLessonContext.player?.back(BackReason.VideoError)
        }

        // Hide the time label while the unlock bubble is shown, so the two do not overlap.
        unlockBubble.setVisibilityChangeListener { visible ->
            videoTimeTV.alpha = if (visible) 0F else 1F
        }

        btnCamera.onClick {
            screenShot(false)
        }
    }

}
