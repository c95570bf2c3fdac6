package com.bytedance.edu.pony.lesson.playerv2.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.utils.containerStartTime
import com.bytedance.edu.pony.lesson.common.utils.containerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.containerStartTimeWithoutVideoProgress
import com.bytedance.edu.pony.lesson.common.utils.globalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.needAddCurrentVideoPlayPos
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.utils.setDragging
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.widgets.SingleVideoProgressWidget
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadDrag
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventVideo
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorDetail
import kotlinx.android.extensions.LayoutContainer

@SuppressLint("SetTextI18n")
internal open class SimpleLessonVideoWidget
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IVideoWidget, LayoutContainer {

    companion object

    override var containerView: View? = this

    private var isForward = false

    override var videoType: VideoType = VideoType.VideoWithBottomWidget

    private var progressController: IVideoProgressController? = null

    private var isWidthHeightRatio169: Boolean = false

    var reportDragProgressBarEnd = false

    private val progressSafeMargin: Int = 32

    private fun initTitle(titleInfo: IVideoWidget.TitleInfo) {
        titleTV.text = titleInfo.name
        if (titleInfo.lessonKindName.isNotBlank()) {
            lessonTypeTV.visible()
            lessonTypeTV.text = titleInfo.lessonKindName
            // If the colour string fails to parse, the fallback is -1, which as an ARGB int is
            // opaque white.
            lessonTypeTV.setTextColor(try {
                Color.parseColor(titleInfo.lessonColor.fontColor)
            } catch (e: Exception) {
                -1
            })
            lessonTypeTV.background = try {
                GradientDrawable().apply {
                    this.shape = GradientDrawable.RECTANGLE
                    this.cornerRadius = UiUtil.dp2px(4f)
                    this.setColor(Color.parseColor(titleInfo.lessonColor.backgroundColor))
                }
            } catch (e: Exception) {
                // If the colour fails to parse, the tag is left with no background rather than a
                // default one.
                null
            }
        } else {
            lessonTypeTV.gone()
        }
    }

    override fun initProgressWidget() {
        // Clearing first keeps repeated calls from stacking several bars in the container.
        progressContainer.removeAllViews()
        // For VideoWithNothing the controller is null and the container stays empty.
        progressController = produceProgressController()?.also {
            it.display(progressContainer)
        }
    }

    open fun produceProgressController(forceSingleProgressBar: Boolean = false): IVideoProgressController? {
        var result = when (videoType) {
            VideoType.VideoWithBottomWidget, VideoType.VideoWithTitleAndBottomWidget -> {
                SingleVideoProgressWidget(context)
            }
            VideoType.VideoWithNothing -> {
                null
            }
        }
        // This overrides the type check, so even VideoWithNothing gets a bar when forced.
        if (forceSingleProgressBar) {
            result = SingleVideoProgressWidget(context)
        }
        result?.registerOnProgressWidgetListener(object :
                IVideoProgressController.OnProgressWidgetListener {

            override fun reportSlideBehavior(
                startSlideTime: Long,
                isForward: Boolean,
                detailList: List<VideoBehaviorDetail>
            ) {
                reportSlideBehaviorInMainVideo(startSlideTime, isForward, detailList)
            }

            override fun onSeek(progress: Long) {
                // Worked example: with videoDuration 60000 and a drop at 59800, playback resumes
                // at 59500. Any drop at or past 59500 lands on the same point.
                val seekProgress = if (progress >= videoDuration - 500 && parallelComponentsController.isLastComponentNeedShow()) {
                    // 拖到末尾附近且最后一个组件需要展示时，将进度校准为 videoDuration - 500
                    videoDuration - 500
                } else {
                    progress
                }
                seekTo(seekProgress)
            }

            override fun onSeekToElement(node: MeshNode, progress: Long) {
            }

            override fun onSlideStart() {
                setDragging(true)
                isSlidingProgressBar = true
                // Passing null clears every pending callback and message on this handler, not only
                // those tied to components.
                componentsHandler.removeCallbacksAndMessages(null)
                slideStartVideoTime = currentPlayPosition
                slideStartModuleTime = globalMainModuleStartTime
                // The container start time is captured here so the drag can be measured from the
                // moment the slide began.
                slideStartContainerTime = if (needAddCurrentVideoPlayPos) {
                    containerStartTime
                } else {
                    containerStartTimeWithoutVideoProgress
                }
                report("drag_progress_bar_start", hashMapOf("start_time_container" to containerStartTimeStr))
                uploadStudyDataWithEventName("drag")
            }

            override fun onSliding(totalProgress: Int, touchDistance: Int, slidePositionType: IVideoProgressController.OnProgressWidgetListener.SlidePositionType) {
                if (isMainAxisVideo()) {
                    showStartUnlockToast(slidePositionType, touchDistance)
                }
            }

            override fun onUpdateTimePosition(totalProgress: Int, touchDistance: Int) {
                offsetTimeTV(totalProgress, touchDistance)
            }

            override fun onSlideEnd(position: Int) {
                setDragging(false)
                delayComponentsDismiss()
                // Completion is judged in whole seconds. With duration 59900, any release from
                // 59000 to 59999 counts as reaching the end.
                if (position / 1000L == videoDuration / 1000L) {
                    isSlideToComplete = true
                    enableUploadFinishVideoStudyData = false
                } else {
                    isSlideToComplete = false
                }
                reportDragProgressBarEnd = true
            }

            override fun onWhiteDotClick(nodeList: List<MeshNode>, leftMargin: Int, isSelect: Boolean) {
            }
        })
        return result
    }

    open fun reportSlideBehaviorInMainVideo(startSlideTime: Long, isForward: Boolean, detailList: List<VideoBehaviorDetail>) {
        val eventList = detailList.map { detail ->
            val speed =  (VideoSpeedManager.currentSpeed.speed * 100).toInt()
            RpcTrackerData(
                eventName = if (isForward) "forward" else "backward",
                studyUploadEventVideo = detail.run {
                    StudyUploadEventVideo(startTime = startTime,
                            endTime = endTime,
                            startSpeedOne = speed,
                            endSpeedOne = speed)
                },
                studyUploadDrag = StudyUploadDrag("drag")
            )
        }

        uploadStudyData(eventList)
    }

    fun offsetTimeTV(totalProgress: Int, touchDistance: Int) {
        // 默认偏移量
        var startOffset = 0
        // 宽高比为 16:9 时需要考虑安全距离
        if (isWidthHeightRatio169) {
            startOffset += progressSafeMargin
        }
        // Whole seconds are floored first. Worked example: 6125000 ms is 6125 s, which is 102 min,
        // so the label shows "102:05".
        val totalProgressSecond = totalProgress / 1000
        val lessonDurationMinutes = totalProgressSecond / 60
        // Minutes below 100 are zero-padded to two digits, so 65000 ms shows "01:05". From 100
        // minutes up, all digits are printed.
        val timeMinutes = if (lessonDurationMinutes >= 100) {
            "$lessonDurationMinutes"
        } else {
            String.format("%02d", lessonDurationMinutes)
        }
        videoTimeTV.text = "${timeMinutes}:${String.format("%02d", totalProgressSecond % 60)}"
        // TimeTV 居中对齐到触摸位置
        videoTimeTV.translationX = (touchDistance - videoTimeTV.width / 2).toFloat() + startOffset
    }
}
