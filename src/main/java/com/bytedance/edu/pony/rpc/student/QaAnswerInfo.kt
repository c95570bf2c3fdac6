/*
 * Gson-mapped answer record: an id, an ordered list of content messages, the officer who answered
 * and a creation time stored as a Long.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QaAnswerInfo(
    @SerializedName("answer_id") val answerId: Long,
    @SerializedName("content") val content: List<QaContentMessageInfo>,
    @SerializedName("officer_info") val officerInfo: QaOfficerInfo,
    @SerializedName("created_at") val createdAt: Long
) {
    companion object {
        /**
         * Java sees this as a static field on the class; it starts null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
