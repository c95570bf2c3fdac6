/*
 * Describes where a branch leads, as Gson reads it from JSON: the branch type, the next node's id
 * and type, AI and plain option lists, and the component's id under the key id.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * No JsonAdapter is set on type, so Gson matches it to a BranchType constant by that constant's
 * SerializedName string; defaultOptionIdx is nullable, so a missing index stays null.
 */
data class BranchJumpInfoBean(
    /**
     * 分支类型
     */
    @SerializedName("type")
    val type: BranchType,
    /**
     * 选项index
     */
    @SerializedName("default_option_idx")
    val defaultOptionIdx: Int?,
    /**
     * 跳转目标id
     */
    @SerializedName("next_node_id")
    val nextNodeId: Long,
    /**
     * 跳转目标type
     */
    @SerializedName("next_node_type")
    val nextNodeType: NodeType,
    /**
     * AI选项
     */
    @SerializedName("ai_options")
    val aiOptions: List<AIOption>,
    /**
     * 选项
     */
    @SerializedName("options")
    val options: List<SliceOption>,
    /**
     * 分支组件唯一标识
     */
    @SerializedName("id")
    val componentId: String,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
