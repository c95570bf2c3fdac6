package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 学习规划卡片类型
 */
enum class StudyCardType(
    override val value: Int
) : IntEnum {
    /**
     * 默认
     */
    @SerializedName("0")
    Default(0),

    /**
     * 学习规划
     */
    @SerializedName("1")
    StudyPlan(1),

    /**
     * 能力诊断
     */
    @SerializedName("2")
    Diagnosis(2),

    /**
     * 正在学习课程
     */
    @SerializedName("3")
    CurrentCourse(3),
}
