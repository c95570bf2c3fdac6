/*
 * Difficulty feedback levels, each serialized by Gson as the numeric string naming its IntEnum
 * value.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class LessonQuestionDifficultyFeedbackType(override val value: Int) : IntEnum {

    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Easy(1),

    @SerializedName("2")
    Medium(2),

    @SerializedName("3")
    Hard(3);
}
