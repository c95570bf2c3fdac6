/*
 * Lesson difficulty levels, where each constant's int value matches its Gson serialized name, so
 * the JSON value "2" maps to General.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonDifficulty(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Simple(1),

    @SerializedName("2")
    General(2),

    @SerializedName("3")
    Difficult(3),

    @SerializedName("4")
    Common(4)
}
