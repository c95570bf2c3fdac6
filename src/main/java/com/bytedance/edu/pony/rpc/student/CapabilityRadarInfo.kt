package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 学生能力雷达图数据
 */
data class CapabilityRadarInfo(
    @SerializedName("name")
    val name: String,//能力名称
    @SerializedName("score")
    val score: Int //学生能力评分分值
)
