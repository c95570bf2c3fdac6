/*
 * Holds one condition of a jump, read by Gson; both enum fields bypass default enum mapping
 * through EnumIntSerializer, and range, aiRange and choiceType may be null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class JumpInfoCondition(
    @JsonAdapter(value = EnumIntSerializer::class)
    @SerializedName("type") val type: JumpInfoConditionType, // 类型
    @SerializedName("range") val range: List<Double>?, // 范围
    @SerializedName("ai_range") val aiRange: Int?, // AI评分范围
    @JsonAdapter(value = EnumIntSerializer::class)
    @SerializedName("choice_type") val choiceType: ComponentResult?, // 选择类型
)
