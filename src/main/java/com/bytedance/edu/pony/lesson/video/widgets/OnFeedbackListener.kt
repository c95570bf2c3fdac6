/*
 * Callback contract for explanation feedback: implementers handle a feedback click with its
 * difficulty info and, through the inherited onSubmit, a list of reported bug items.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.ExplainDifficultyInfo
import com.bytedance.pony.xspace.network.rpc.student.ExplainFeedbackInfo

interface OnFeedbackListener : OnReportSubmitListener {

    fun onFeedbackClick(
        explainFeedback: ExplainFeedbackInfo,
        difficultyInfo: ExplainDifficultyInfo
    )

    /**
     * Snake-case fields pair container, slice, material and version IDs with a feedback time and a
     * difficulty type.
     */
    data class SaveExplainDifficulty(
        val container_id: Long,
        val slice_id: Long,
        val material_id: Long,
        val duration_feedback_time: Int,
        val version_id: Long,
        val difficulty_feedback_type:Int
    ) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

        }
    }
}
