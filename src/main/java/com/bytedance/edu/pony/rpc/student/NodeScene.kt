package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.MeshNodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 *@Description: 场景节点
 */
data class NodeScene(
    @SerializedName("node_id")
    val nodeId: Long, // 节点ID
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("node_type")
    val nodeType: MeshNodeType, // 节点类型
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("type")
    val type: NodeActionType?, // 节点动作类型（enter,exit）
    @SerializedName("scenes")
    val scenes: List<TransitionScene>? // 切屏效果（数组）
)
