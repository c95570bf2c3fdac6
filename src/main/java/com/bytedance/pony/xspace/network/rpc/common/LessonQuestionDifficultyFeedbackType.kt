/*
 * Maps each difficulty choice to an int value, while Gson reads and writes each constant as the
 * quoted number in its SerializedName, which equals that value.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 课后反馈点踩选项
 */
enum class LessonQuestionDifficultyFeedbackType(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Easy(1),

    @SerializedName("2")
    Medium(2),

    @SerializedName("3")
    Hard(3)
}
