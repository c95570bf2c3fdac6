/*
 * Gson data model for one option of a slice and the node it leads to; both enum fields use
 * EnumIntSerializer instead of Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only conditions is nullable, so readers must handle it being absent.
 */
data class SliceOption(
    @SerializedName("key")
    val key : String,
    @SerializedName("label")
    val label : String,
    @SerializedName("type")
    @JsonAdapter(EnumIntSerializer::class)
    val type : OptionType,
    @SerializedName("next_node_id")
    val nextNodeId : Long,
    @SerializedName("next_node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val nextNodeType : NodeType,
    @SerializedName("conditions")
    val conditions : List<com.bytedance.edu.pony.rpc.common.Condition>?)
