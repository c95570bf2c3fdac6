/*
 * One feedback option: a QaTaskFeedbackType, a name and a list of QaTaskSubFeedbackConfig
 * children, read by Gson from the type, name and sub_feedback keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QaTaskFeedbackConfig(
        @SerializedName("type")
        @JsonAdapter(EnumIntSerializer::class)
        val type: QaTaskFeedbackType,
        @SerializedName("name")
        val name: String,
        @SerializedName("sub_feedback")
        val subFeedback: List<QaTaskSubFeedbackConfig> //子反馈列表
) {
    companion object {
        @JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
