/*
 * Pairs the id of the next node with its NodeType, read from snake_case JSON keys through Gson.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class AIOption(
    @SerializedName("next_node_id")
    val nextNodeId: Long,
    @SerializedName("next_node_type")
    val nextNodeType: NodeType
)
