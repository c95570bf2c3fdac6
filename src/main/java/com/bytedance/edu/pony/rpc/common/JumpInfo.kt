/*
 * Describes one jump to another node: its kind, the target node id and optional conditions; type
 * goes through EnumIntSerializer instead of Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class JumpInfo(
    @SerializedName("key") val key: String, // 字段名
    @SerializedName("label") val label: String?, // 中文描述
    @SerializedName("type")
    @JsonAdapter(value = EnumIntSerializer::class) val type: JumpInfoType?, // 跳转类型
    @SerializedName("next_node_id") val nextNodeId: Long, // 下一个节点ID
    @SerializedName("conditions") val conditions: List<JumpInfoCondition>?, // 条件
)
