/*
 * Lists the kinds of option a course tree node offers; Gson reads Option.type from the codes "0"
 * to "4".
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 课程树节点选项类型
 */
@Keep
enum class OptionType {
    @SerializedName("0") Custom,
    @SerializedName("1") Right,
    @SerializedName("2") Wrong,
    @SerializedName("3") Default,
    @SerializedName("4") Condition
}
