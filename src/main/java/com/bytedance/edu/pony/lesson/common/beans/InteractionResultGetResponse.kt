/*
 * Carries a list of ComponentReportRequest results and a list of StudentFeedback entries; either
 * list is null when its key is absent.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InteractionResultGetResponse(
        @SerializedName("interaction_results")
        val interactionResults: List<ComponentReportRequest>? = null,

        @SerializedName("feedback_list")
        val feedbackList: List<StudentFeedback>? = null,
)
