/*
 * A callback contract for lesson feedback. It extends the report-submit listener with a click
 * handler that receives the explanation feedback and the difficulty info together. It also nests a
 * plain data class that holds the container, slice, material and version ids, the feedback time
 * and the difficulty type.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import com.bytedance.edu.pony.lesson.video.widgets.OnReportSubmitListener
import com.bytedance.pony.xspace.network.rpc.student.ExplainDifficultyInfo
import com.bytedance.pony.xspace.network.rpc.student.ExplainFeedbackInfo

/**
 * Implementors must also handle the callbacks inherited from OnReportSubmitListener.
 */
interface OnFeedbackListener : OnReportSubmitListener {
    fun onFeedbackClick(explainFeedback: ExplainFeedbackInfo, difficultyInfo: ExplainDifficultyInfo)

    // 课难度反馈
    data class SaveExplainDifficulty(
        val container_id: Long,
        val slice_id: Long,
        val material_id: Long,
        val duration_feedback_time: Int,
        val version_id: Long,
        val difficulty_feedback_type: Int,
    )
}
