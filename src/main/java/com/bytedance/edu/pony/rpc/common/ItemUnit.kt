/*
 * Gives the two text-unit levels, lesson and chapter, plus Unknown, each paired with the integer
 * code Gson uses for it.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 课文单元
 */
enum class ItemUnit(override val value: Int) : IntEnum {
    @SerializedName(value = "0")
    Unknown(0),

    @SerializedName(value = "1")
    Lesson(1), // 课

    @SerializedName(value = "2")
    Chapter(2) // 章

    ;
}
