/*
 * Integer-coded node type; Unknown is 0.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string equals value, so Gson's default enum naming and the IntEnum value
 * agree.
 */
enum class MapComponentType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    ShowResult(1),

    @SerializedName("2")
    ShowOption(2);
}
