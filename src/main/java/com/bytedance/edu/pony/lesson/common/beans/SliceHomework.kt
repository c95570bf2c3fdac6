package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * slice 中绑定的问题
 */
@Keep
data class SliceHomework(
        @SerializedName("subjective_question_id") val subjectiveQuestionId: Long,
        @SerializedName("objective_question_id") val objectiveQuestionId: Long
)
