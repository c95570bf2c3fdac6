/*
 * Pairs the ids of a lesson's subjective and objective homework questions, bound to snake_case
 * JSON keys.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LessonHomework(
    @SerializedName("subjective_question_id") val subjectiveQuestionId: Long,
    @SerializedName("objective_question_id") val objectiveQuestionId: Long
)
