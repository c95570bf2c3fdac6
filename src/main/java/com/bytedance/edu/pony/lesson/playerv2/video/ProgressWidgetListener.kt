/*
 * Translates callbacks from the video progress bar into actions on a LessonVideoWidget: seeking
 * the player, showing or hiding the unlock bubble, opening component thumbnails and sending
 * reports. A drag runs onSlideStart, then onSliding repeatedly, then onSlideEnd. That sequence
 * toggles the global isDragging flag and the widget's sliding and slide-to-complete state.
 * onSlideStart also saves the play, module and container start times in SimpleLessonVideoWidget's
 * shared fields. Element jumps, whether from the bar or from a thumbnail picked after a white dot
 * click, go through onSeekToElement. That path hands both element data sets to the widget's
 * callback and then stops playback.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTime
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.isDragging
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.widgets.UnlockBubbleWidget
import com.bytedance.edu.pony.lesson.video.widgets.VideoProgressWidgetV2
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.seekTo
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.mainElement
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorDetail
import com.bytedance.edu.pony.lesson.video.widgets.VideoComponentThumbnailsWidget

class ProgressWidgetListener(
    private val progressWidget: VideoProgressWidgetV2,
    private val lessonWidget: LessonVideoWidget
) :
    IVideoProgressController.OnProgressWidgetListener {
    /**
     * With a 60000 duration and the last component still to show, a seek to 59800 becomes 59500. A
     * seek to 59000 is left unchanged.
     */
    override fun onSeek(progress: Long) {
        var progress = progress
        // Stop just before the end so the last component can still be shown
        if (progress >= lessonWidget.getVideoDuration() - 500 && lessonWidget.parallelComponentsController.isLastComponentNeedShow()) {
            progress = lessonWidget.getVideoDuration() - 500
        }

        lessonWidget.findViewById<SimpleVideoView>(R.id.videoPlayer).seekTo(progress)
    }

    /**
     * Captures the state at the moment the drag begins so that later reporting can compare against
     * it.
     */
    override fun onSlideStart() {
        isDragging = true
        lessonWidget.lastSlideElementData = lessonWidget.dataSource?.elementData
        lessonWidget.isSlidingProgressBar = true
        // Cancels all pending component callbacks so that none fire while the bar is being
        // dragged.
        lessonWidget.componentsHandler.removeCallbacksAndMessages(null)
        // These are shared static fields, so each drag start overwrites the values from the
        // previous drag.
        SimpleLessonVideoWidget.slideStartVideoTime = lessonWidget.getCurrentPlayPosition()
        SimpleLessonVideoWidget.slideStartModuleTime = getGlobalMainModuleStartTime()
        SimpleLessonVideoWidget.slideStartContainerTime = getContainerStartTime()
        lessonWidget.report(
            "drag_progress_bar_start",
            hashMapOf("start_time_container" to getContainerStartTimeStr())
        )
        // Study data is uploaded before the drag moves playback, under the "drag" event name.
        lessonWidget.uploadStudyDataWithEventName("drag")
    }

    override fun onSliding(
        totalProgress: Int,
        touchDistance: Int,
        slidePositionType: IVideoProgressController.OnProgressWidgetListener.SlidePositionType
    ) {
        // Without element data there is nothing to check, so the bubble is left unchanged.
        val elementData = lessonWidget.dataSource?.elementData ?: return
        // On the first slice of module 0, a START position hides the bubble instead of showing the
        // start hint.
        if (elementData.moduleIndex == 0 && elementData.isFirstSliceInModule() && slidePositionType == IVideoProgressController.OnProgressWidgetListener.SlidePositionType.START) {
            lessonWidget.findViewById<UnlockBubbleWidget>(R.id.unlockBubble)
                .setVisible(false, isLightning = true)
            return
        }

        val bubbleWidget = lessonWidget.findViewById<UnlockBubbleWidget>(R.id.unlockBubble)
        when (slidePositionType) {
            IVideoProgressController.OnProgressWidgetListener.SlidePositionType.UNLOCK -> {
                val text = bubbleWidget.context.getString(R.string.playerv2_lesson_slide_to_unlock_position)
                bubbleWidget.setText(text)
                // The bubble is placed using touchDistance so it follows the finger.
                bubbleWidget.setVisible(true, touchDistance, isLightning = true)
            }

            IVideoProgressController.OnProgressWidgetListener.SlidePositionType.START -> {
                // In pre-experience mode or RankTest usage the start hint is skipped, and the
                // bubble keeps whatever state it already had.
                if (!GLessonContext.isPreExp() && GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                    val text = bubbleWidget.context.getString(R.string.playerv2_lesson_slide_to_start_position)
                    bubbleWidget.setText(text)
                    bubbleWidget.setVisible(true, touchDistance, isLightning = true)
                }
            }

            else -> bubbleWidget.setVisible(false, isLightning = true)
        }
    }

    /**
     * Always clears the dragging flag and schedules component dismissal, even when element data is
     * missing and the method returns early.
     */
    override fun onSlideEnd(position: Int) {
        isDragging = false
        lessonWidget.delayComponentsDismiss()
        // A slide to completion also turns off the upload of finish-video study data.
        if (LessonVideoWidget.getSlideToComplete()) {
            lessonWidget.isSlideToComplete = true
            lessonWidget.enableUploadFinishVideoStudyData = false
        } else {
            lessonWidget.isSlideToComplete = false
        }

        val elementData = lessonWidget.dataSource?.elementData ?: return
        // The bubble is handled only for elements that have an explanationId.
        if (elementData.explanationId == null) return
        val bubbleWidget = lessonWidget.findViewById<UnlockBubbleWidget>(R.id.unlockBubble)
        // A position of 3000 or less, for example 2000, keeps the bubble visible for 3000 ms
        // before hiding it. Earlier pending hides are removed first, so only the latest one runs.
        if (position <= 3000) {
            lessonWidget.dismissUnlockBubbleHandler.removeCallbacksAndMessages(null)
            lessonWidget.dismissUnlockBubbleHandler.postDelayed({
                bubbleWidget.setVisible(false, isLightning = true)
            }, 3000)
        } else {
            bubbleWidget.setVisible(false, isLightning = true)
        }
    }

    /**
     * Looks up the target element's data by the key of the node's main element. The widget
     * callback runs only when both the map and that entry exist.
     */
    override fun onSeekToElement(node: MeshNode, progress: Long) {
        val elementMap = lessonWidget.initLessonVideoDataSource?.elementMap
        if (elementMap != null) {
            val mainNode = node.mainElement
            val currentElementData = elementMap[mainNode.keyId(node)]
            if (currentElementData != null) {
                // Both dataSource and its elementData must be non-null here, otherwise this
                // throws.
                lessonWidget.onSeekToElement?.invoke(lessonWidget.dataSource!!.elementData!!, currentElementData, progress)
            }
        }
        // Runs whether or not the element was found: finish-data upload is disabled and playback
        // stops.
        lessonWidget.enableUploadFinishVideoStudyData = false
        lessonWidget.stop()
    }

    override fun onUpdateTimePosition(totalProgress: Int, touchDistance: Int) {
        lessonWidget.offsetTimeTV(totalProgress, touchDistance)
    }

    /**
     * Selecting a dot opens the thumbnails for that node list at index, and deselecting it hides
     * them.
     */
    override fun onWhiteDotClick(
        nodeList: List<MeshNode>,
        index: Int,
        isSelect: Boolean
    ) {
        if (isSelect) {
            // Pending component callbacks are cancelled so that none appear over the thumbnails.
            lessonWidget.componentsHandler.removeCallbacksAndMessages(null)
            val thumbnailsWidget = lessonWidget.findViewById<VideoComponentThumbnailsWidget>(R.id.videoComponentThumbnailWidget)
            thumbnailsWidget.show(nodeList, index, {
                // A picked thumbnail jumps to its element at progress 0 and reports the picked
                // node's id.
                onSeekToElement(it, 0)
                lessonWidget.report(
                    "click_button",
                    hashMapOf(
                        "start_time_container" to getContainerStartTimeStr(),
                        "button_type" to "progress_bar_question_entrance",
                        "click_slice_id" to it.id.toString()
                    )
                )
            })
            // Closing the thumbnails clears the selected state of every dot on the bar.
            thumbnailsWidget.setOnDismissHandler {
                progressWidget.clearAllDotsSelectState()
            }
            lessonWidget.report(
                "click_button", hashMapOf(
                    "start_time_container" to getContainerStartTimeStr(),
                    "button_type" to "progress_bar_question_button"
                )
            )
        } else {
            lessonWidget.findViewById<VideoComponentThumbnailsWidget>(R.id.videoComponentThumbnailWidget)
                .hide()
        }
    }

    /**
     * Passes the slide data on unchanged to the widget's main-video reporting.
     */
    override fun reportSlideBehavior(
        startSlideTime: Long,
        isForward: Boolean,
        detailList: List<VideoBehaviorDetail>
    ) {
        (lessonWidget).reportSlideBehaviorInMainVideo(startSlideTime, isForward, detailList)
    }
}
