/*
 * Holds three nullable fields, so a missing JSON key leaves its field null. Subject goes through
 * the EnumIntSerializer adapter instead of Gson's default enum handling. The schema and button
 * text map straight to their snake_case keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 提交反馈后的自助处理产物
 */
data class FeedbackProgress(

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    val subject: com.bytedance.edu.pony.rpc.common.Subject?,

    @SerializedName("feedback_schema")
    val feedbackSchema: String?,

    @SerializedName("button_text")
    val buttonText: String?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
