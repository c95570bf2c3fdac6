/*
 * Wraps the feedback list as QaTaskFeedbackConfig entries, each of which can nest its own
 * sub-feedback list.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QaTaskFeedback(
        @SerializedName("feedback")
        val feedback: List<QaTaskFeedbackConfig>//反馈列表

) {
    companion object {
        @JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
