/*
 * Maps course label codes 0 to 3 to constants, and Gson matches each one by its SerializedName
 * text, such as "1".
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * Course的标签
 */
enum class CourseLabel(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Experience(1),

    @SerializedName("2")
    System(2),

    @SerializedName("3")
    Special(3)
}
