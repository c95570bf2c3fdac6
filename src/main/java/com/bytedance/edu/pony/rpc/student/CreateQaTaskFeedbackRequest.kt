/*
 * Holds a request to give feedback on a QA task, mapped to JSON by Gson's SerializedName keys. The
 * feedback type goes through EnumIntSerializer. Sub-types and description default to null, so
 * callers may leave them out.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CreateQaTaskFeedbackRequest (
    @SerializedName("task_id")
    val taskId: Long,
    @SerializedName("feedback_type")
    @JsonAdapter(EnumIntSerializer::class)
    val feedbackType: QaTaskFeedbackType,
    @SerializedName("sub_feedback_types")
    val subFeedbackTypes: List<QaTaskSubFeedbackType>? = null,
    @SerializedName("feedback_description")
    val feedbackDescription: String? = null
    ) {
    companion object {
        /**
         * JvmField makes this a plain static field of the class instead of a companion property
         * with accessors, and it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
