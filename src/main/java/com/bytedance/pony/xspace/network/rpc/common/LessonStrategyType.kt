/*
 * Lists the kinds of lesson strategy, each with an int value exposed through IntEnum. The
 * SerializedName on each constant repeats that value as a string, so Gson reads and writes the
 * number.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonStrategyType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    
    @SerializedName("1")
    QuestionGroupStrategy(1),
    
    @SerializedName("2")
    LessonStrategy(2),
    
    @SerializedName("3")
    ReviewStrategy(3),
    
    @SerializedName("4")
    LightningStrategy(4)
}
