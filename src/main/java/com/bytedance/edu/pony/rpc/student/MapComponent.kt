/*
 * Gson model of one map node, whose JSON keys come from the SerializedName annotations.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The type field goes through EnumIntSerializer rather than Gson's default enum mapping; Gson
 * fills fields reflectively, so a missing key can still leave a non-null field null.
 */
data class MapComponent(
    /**
     * 节点 ID
     */
    @SerializedName("id")
    val id: String,

    /**
     * 是否点亮
     */
    @SerializedName("unlock")
    val unlock: Boolean,

    /**
     * 节点类型
     */
    @JsonAdapter(value = EnumIntSerializer::class)
    @SerializedName("type")
    val type: MapComponentType,

    @SerializedName("actual")
    val actual: Actual,

    @SerializedName("possible")
    val possible: List<Possible>
)
