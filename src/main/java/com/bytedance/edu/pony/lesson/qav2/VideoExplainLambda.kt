/*
 * Builds the video-explanation action. It leaves the Question state, enters the fast or slow
 * video-explain state, and logs the click and the text-analysis time. It then opens the
 * explanation.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.common.components.QuestionAnswerState
import com.bytedance.edu.pony.lesson.qav2.explain.ExplainHandler
import com.bytedance.edu.pony.lesson.qav2.widgets.QuestionBoardFloatBar

internal val VideoExplainLambda: (QuestionBoardFloatBar, QuestionAnswer) -> (Boolean) -> Unit = { bar: QuestionBoardFloatBar, answer: QuestionAnswer ->
    { fast: Boolean ->
        answer.stopStatus(QuestionAnswerState.Question)
        // fast is also passed to jumpVideoExplain as isAnswerRight, so the same flag selects the
        // state and reports correctness.
        answer.startStatus(if (fast) QuestionAnswerState.VideoFastExplain else QuestionAnswerState.VideoSlowExplain)
        bar.eventTracker("click_button", hashMapOf("button_type" to "detail_video_explanation", "page_name" to "exercise"))
        answer.addTrackerParam("view_text_analysis_time", answer.qaV2Container?.getViewTextAnalysisTime().toString())
        // Without reviewData the normal explanation opens with isReview false; with reviewData,
        // the review path receives that data instead.
        if (answer.reviewData == null) {
            ExplainHandler.jumpVideoExplain(answer.mExplainContainer, isReview = false, explainVideoLifeCircle = answer.explainVideoLifeCircle, isAnswerRight = fast)
        } else {
            answer.reviewData?.let { reviewData ->
                ExplainHandler.onReviewJumpExplain(answer.mExplainContainer, reviewData, answer.explainVideoLifeCircle)
            }
        }
    }
}
