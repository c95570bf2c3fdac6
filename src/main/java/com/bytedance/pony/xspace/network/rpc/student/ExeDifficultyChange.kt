/*
 * Integer codes 0 to 3 for a difficulty change, with Unknow at 0 and Increase, Stay and Decrease
 * following; the SerializedName strings mirror the values.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 难度变化 ExeDifficultyChange
 */
enum class ExeDifficultyChange(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknow(0),

    @SerializedName("1")
    Increase(1),

    @SerializedName("2")
    Stay(2),

    @SerializedName("3")
    Decrease(3),
}
