/*
 * School grade from 1 to 12, with 0 as Unknown and each constant's value equal to its grade
 * number.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class Grade(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Grade1(1),

    @SerializedName("2")
    Grade2(2),

    @SerializedName("3")
    Grade3(3),

    @SerializedName("4")
    Grade4(4),

    @SerializedName("5")
    Grade5(5),

    @SerializedName("6")
    Grade6(6),

    @SerializedName("7")
    Grade7(7),

    @SerializedName("8")
    Grade8(8),

    @SerializedName("9")
    Grade9(9),

    @SerializedName("10")
    Grade10(10),

    @SerializedName("11")
    Grade11(11),

    @SerializedName("12")
    Grade12(12);

}
