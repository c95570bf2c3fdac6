/*
 * Gson-mapped feedback panel that pairs a panel kind, read through EnumIntSerializer, with its
 * list of student feedback items.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.FeedbackPanelKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class FeedbackPanel(
    /**
     * 反馈类型
     */
    @SerializedName("panel_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val panelKind: FeedbackPanelKind,
    /**
     * 反馈项
     */
    @SerializedName("student_items")
    val studentItems: List<StudentFeedbackItem>
)
