/*
 * Correction types keyed by an int value; Gson reads and writes them as the numeric strings in
 * SerializedName, 0 to 2.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

// 批改类型
enum class CorrectType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    NoNeedCorrect(1),

    @SerializedName("2")
    NeedCorrect(2);

}
