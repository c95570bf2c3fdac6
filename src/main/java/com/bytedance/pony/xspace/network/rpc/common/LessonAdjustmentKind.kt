/*
 * Lists the kinds of lesson adjustment, each with an integer value, while Gson maps them from the
 * string form of that number.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonAdjustmentKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    TeachingSpeed(1),

    // 题目难易度
    @SerializedName("2")
    QuestionDifficulty(2);

}
