/*
 * Maps a student's understanding level to an integer code, and Gson reads and writes each constant
 * as its quoted number.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class StudentUnderstanding(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Understand(1),

    @SerializedName("2")
    HalfUnderstand(2);
}
