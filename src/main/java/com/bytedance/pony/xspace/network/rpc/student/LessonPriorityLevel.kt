/*
 * Defines lesson priority levels with int values; each SerializedName gives Gson's default enum
 * mapping the same digit as that constant's value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonPriorityLevel(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    P0_Core(1),
    @SerializedName("2")
    P1_Advance(2),
    @SerializedName("3")
    P2_Supplement(3);
}
