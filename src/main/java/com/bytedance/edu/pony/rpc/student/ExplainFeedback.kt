/*
 * Wraps the feedback_info JSON array as a list.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ExplainFeedback(
    @SerializedName("feedback_info")
    val feedbackInfo: List<ExplainFeedbackInfo>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
