/*
 * Shows the explain-feedback panel over the video and turns its callbacks into bug reports and
 * satisfaction reports. Opening the panel saves whether the video was playing and then pauses it.
 * The callback given to show restores playback only if it had been playing, and sends
 * ResumeEvaluate so the evaluate layer's manager resumes. A single or double tap on the video
 * dismisses the panel.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoViewModel
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickReportPanel
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnVideoDoubleTap
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnVideoSingleTap
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ReportBugs
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ResumeEvaluate
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderExplainFeedback
import com.bytedance.edu.pony.lesson.video.widgets.OnFeedbackListener
import com.bytedance.edu.pony.lesson.video.widgets.VideoExplainFeedbackLayout
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.pause
import com.bytedance.edu.pony.video.play
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.bytedance.pony.xspace.network.rpc.student.ExplainDifficultyInfo
import com.bytedance.pony.xspace.network.rpc.student.ExplainFeedbackInfo
import com.google.gson.Gson

class LessonExplainFeedbackLayer : BaseLessonLayer() {

    override fun getLayoutResId() = R.layout.playerv2_layout_lesson_video_explain_feedback

    /**
     * Set only when the report panel opens and read by that panel's callback, so playback after
     * the panel is restored to its earlier state.
     */
    private var isVideoPlayBeforeReport = false

    override fun initView() {
        // The listener is attached once here, so containerView must already hold reportLayout when
        // initView runs.
        containerView?.findViewById<VideoExplainFeedbackLayout>(R.id.reportLayout)!!.setReportListener(object : OnFeedbackListener {
            override fun onSubmit(reportItems: List<BugItem>) {
                // Submitted items are not handled here; other layers receive them as a ReportBugs
                // event.
                notifyLayerEvent(ReportBugs(reportItems))
            }

            override fun onFeedbackClick(
                explainFeedback: ExplainFeedbackInfo,
                difficultyInfo: ExplainDifficultyInfo
            ) {
                // With no main element data, the feedback click is dropped and nothing is
                // reported.
                val elementData = GLessonContext.mainElementData ?: return
                // The play position is divided by 1000 and truncated, so 12345 becomes 12.
                val position = (lessonLayerHost.getCurrentPlayPosition() / 1000).toInt()
                // The view model is scoped to the activity. A missing satisfaction kind is sent as
                // Unknown, and a missing explanationId or containerEntryId is sent as 0. The
                // material id is sent only for the Main video type, and 0 otherwise. The
                // difficulty details are sent as a Gson JSON string beside the plain fields.
                ViewModelProvider(activity).get(LessonVideoViewModel::class.java).reportSatisfaction(
                    explainFeedback.satisfactionKind ?: SatisfactionKind.Unknown,
                    elementData.lessonId,
                    elementData.sliceId,
                    Gson().toJson(
                        OnFeedbackListener.SaveExplainDifficulty(
                            elementData.explanationId ?: 0,
                            elementData.sliceId,
                            if (lessonLayerHost.videoType == LessonVideoType.Main) elementData.videoData.lessonMaterialId else 0,
                            position,
                            elementData.containerEntryId ?: 0,
                            difficultyInfo.difficultyType
                        )
                    ),
                    position,
                    satisfied = elementData.isInRouteFinish(),
                )
            }
        })
    }

    override fun getZOrder(): Int {
        return layerOrderExplainFeedback
    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when (event) {
            is ClickReportPanel -> {
                // Read before the pause below; reading it after the pause would always record
                // false and playback would never resume.
                isVideoPlayBeforeReport = videoView!!.isPlaying
                containerView?.findViewById<VideoExplainFeedbackLayout>(R.id.reportLayout)!!.show(
                    lessonLayerHost.getCurrentPlayPosition(),
                    getGlobalMainModuleStartTime().toString()
                ) {
                    // Runs from the callback given to show; it resumes playback only if the video
                    // was playing when the panel opened.
                    if (isVideoPlayBeforeReport) {
                        videoView!!.play()
                    }
                    notifyLayerEvent(ResumeEvaluate())
                }
                videoView!!.pause()
            }
            is OnVideoSingleTap, is OnVideoDoubleTap -> {
                // Either kind of tap on the video closes the report panel.
                containerView?.findViewById<VideoExplainFeedbackLayout>(R.id.reportLayout)!!.dismiss()
            }
        }
        return false
    }
}
