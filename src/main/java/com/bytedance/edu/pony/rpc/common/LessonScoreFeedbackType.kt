/*
 * Satisfaction feedback levels, each serialized by Gson as the numeric string matching its IntEnum
 * value.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class LessonScoreFeedbackType(override val value: Int) : IntEnum {

    @SerializedName("0")
    Unknown(0),

    /**
     * Values run from most satisfied at 1 to most dissatisfied at 5, so a larger value means worse
     * feedback.
     */
    @SerializedName("1")
    VerySatisfaction(1),

    @SerializedName("2")
    Satisfaction(2),

    @SerializedName("3")
    Medium(3),

    @SerializedName("4")
    Dissatisfied(4),

    @SerializedName("5")
    VeryDissatisfied(5);
}
