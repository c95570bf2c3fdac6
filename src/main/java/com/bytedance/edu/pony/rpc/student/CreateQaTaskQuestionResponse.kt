/*
 * Holds the reply to a question-creation call. questionId is nullable, so callers must handle its
 * absence, while statusInfo is declared non-null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CreateQaTaskQuestionResponse (
    @SerializedName("question_id")
    val questionId: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo

    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
