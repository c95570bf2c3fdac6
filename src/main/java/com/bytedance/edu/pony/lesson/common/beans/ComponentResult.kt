/*
 * Lists the judged outcomes a component answer can have, each tied by @SerializedName to a digit
 * string from "0" to "9" that Gson's default enum handling reads and writes.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 组件判定结果：
 * Unknown:未知/未定义
 * AllRight:全对
 * HalfRight:半对
 * Wrong:做错
 * Timeout:超时
 * WillNot:不会做
 * Positive：积极
 * Negative：消极
 * Neutral：中立
 */
@Keep
enum class ComponentResult {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    AllRight,
    @SerializedName("2")
    HalfRight,
    @SerializedName("3")
    Wrong,
    @SerializedName("4")
    Timeout,
    @SerializedName("5")
    WillNot,
    @SerializedName("6")
    Positive,
    @SerializedName("7")
    Negative,
    @SerializedName("8")
    Neutral,
    @SerializedName("9")
    NoJudge
}
