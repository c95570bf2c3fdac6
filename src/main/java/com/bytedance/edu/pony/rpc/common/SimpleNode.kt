/*
 * Pairs a node ID with its NodeType, which EnumIntSerializer converts instead of Gson's default
 * enum handling.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SimpleNode(
    @SerializedName("id")
    val id: Long,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("type")
    val type: NodeType
)
