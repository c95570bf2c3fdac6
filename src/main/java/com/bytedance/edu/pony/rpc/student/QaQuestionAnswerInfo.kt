/*
 * Gson-mapped pairing of one question with its answer; both fields are nullable, so either side
 * may be absent from the JSON.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QaQuestionAnswerInfo(
    @SerializedName("question") val question: QaQuestionInfo?,
    @SerializedName("answer") val answer: QaAnswerInfo?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
