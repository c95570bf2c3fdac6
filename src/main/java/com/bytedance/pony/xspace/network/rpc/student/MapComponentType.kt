/*
 * Maps component types to the integers used in JSON, where each @SerializedName string matches the
 * constant's value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class MapComponentType(override val value: Int) : IntEnum{
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    ShowResult(1),

    @SerializedName("2")
    ShowOption(2)
}
