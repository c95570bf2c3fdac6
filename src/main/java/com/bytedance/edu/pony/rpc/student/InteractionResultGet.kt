/*
 * Response that bundles InteractionResult entries with StudentFeedback items; correctRate and
 * allJudged are nullable, so replies without them still deserialize.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class InteractionResultGet(
    @SerializedName("interaction_results")
    val interactionResults: List<InteractionResult>,
    @SerializedName("feedback_list")
    val feedbackList: List<StudentFeedback>,
    @SerializedName("correct_rate")
    val correctRate: Int?,
    @SerializedName("all_judged")
    val allJudged: Boolean?
)
