/*
 * Homework link for a slice: subjective and objective question ids, each nullable when that kind
 * is absent.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class SliceHomework(
    @SerializedName("subjective_question_id")
    val subjectiveQuestionId: Long?,
    @SerializedName("objective_question_id")
    val objectiveQuestionId: Long?
)
