/*
 * Describes where a branch leads, as parsed by Gson: a branch type, a next node id and type, and
 * two option lists, where each AI option names its own next node. The JSON key id lands in
 * componentId, and defaultOptionIdx is the only field declared nullable.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BranchJumpInfoBean(
    @SerializedName("type") // 分支类型
    val type: BranchType,
    @SerializedName("default_option_idx") // 选中的索引
    val defaultOptionIdx: Int?,
    @SerializedName("next_node_id") // 后带节点id
    val nextNodeId: Long,
    @SerializedName("next_node_type") // 后带节点类型
    val nextNodeType: NodeType,
    @SerializedName("ai_options") // 选项集合
    val aiOptions: List<AIOption>,
    @SerializedName("options") // 选项集合
    val options: List<Option>,
    @SerializedName("id") // 组件id
    val componentId: String,
){
    /**
     * Prints the nested lists through their elements' own toString, so AI options show their next
     * node ids.
     */
    override fun toString(): String = buildString {
        append("BranchJumpInfoBean(")
        append("type=${type}, ")
        append("defaultOptionIdx=${defaultOptionIdx}, ")
        append("nextNodeId=${nextNodeId}, ")
        append("nextNodeType=${nextNodeType}, ")
        append("aiOptions=${aiOptions}, ")
        append("options=${options}, ")
        append("componentId=${componentId})")
    }
}
