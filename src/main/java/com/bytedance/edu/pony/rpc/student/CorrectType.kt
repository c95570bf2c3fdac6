/*
 * Correction states, each with an Int value that Gson maps to its digit string name.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class CorrectType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    NoNeedCorrect(1),

    @SerializedName("2")
    NeedCorrect(2);
}
