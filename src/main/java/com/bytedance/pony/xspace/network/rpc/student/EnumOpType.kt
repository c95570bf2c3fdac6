/*
 * Integer-coded operation type, with 0 as Unknown; each SerializedName string matches the
 * constant's value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class EnumOpType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Add(1),

    @SerializedName("2")
    Del(2),
}
