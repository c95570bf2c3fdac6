/*
 * Gives each satisfaction level from the scale above an int value. Gson matches it through the
 * quoted number in SerializedName, which equals the value, so JSON "3" becomes Medium.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 1 -- 非常满意
 * 2 -- 满意
 * 3 -- 一般
 * 4 -- 不满意
 * 5 -- 非常不满意
 */
enum class LessonScoreFeedbackType(override val value: Int): IntEnum {
    /**
     * Unknown (0) is not one of the five documented levels.
     */
    @SerializedName("0")
    Unknown(0),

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
