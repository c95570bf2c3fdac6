/*
 * Gson-mapped reply naming the next node by id and type, together with a required status.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.NodeType
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class NextSliceGetResponse(
    @SerializedName("next_node_id")
    val nextNodeId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("next_node_type")
    val nextNodeType: NodeType,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
)
