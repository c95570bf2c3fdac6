/*
 * Holds a lesson evaluation: an overall score feedback type plus a list of LessonFeedback entries
 * for content difficulty.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class SaveLessonEvaluation(
        val lesson_score_feedback_type: Int, // 课程评分
        val lesson_difficulty: List<LessonFeedback> //课程内容难度
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * SerializedName maps these camelCase properties to snake_case JSON keys for Gson, so renaming
     * a property keeps its JSON key, but editing the annotation changes it.
     */
    data class LessonFeedback(
            @SerializedName("label_type") val labelType: Int, // 难度选项
            @SerializedName("satisfaction_kind") val satisfactionKind: Int, // 满意度选项
            @SerializedName("label_info") val labelInfo: Int, // 难度评分
            @SerializedName("satisfaction_info") val satisfactionInfo: Int, // 满意度评分
    ) {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

        }
    }
}
