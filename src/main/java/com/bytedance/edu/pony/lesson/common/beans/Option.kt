package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 课程树节点选项
 */
@Keep
data class Option(
    @SerializedName("key") val key: String,
    @SerializedName("label") val label: String,
    @SerializedName("type") val type: OptionType,
    @SerializedName("next_node_id") val nextNodeId: Long,
    @SerializedName("next_node_type") val nextNodeType: NodeType,
    val conditions: List<Condition>?
)
