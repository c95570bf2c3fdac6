/*
 * Binds each feedback kind to an integer code; Gson reads JSON value 4 as CountMuch, and its value
 * is also 4.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 通用badcase反馈类型
 */
enum class BadFeedbackType(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Simple(1),
    @SerializedName("2")
    Detailed(2),

    @SerializedName("3")
    DifficultyNotMatch(3),  // 与老师所授难度不匹配

    @SerializedName("4")
    CountMuch(4),  // 题目量太多
    @SerializedName("5")
    PopUpsCountTooMuch(5); // 弹出的题目太多
}
