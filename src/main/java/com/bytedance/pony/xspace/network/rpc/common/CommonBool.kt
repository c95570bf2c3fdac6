/*
 * Three-state flag where 0 is unknown, 1 is false and 2 is true, so a value of 0 must not be read
 * as false.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CommonBool(override val value: Int) : IntEnum {
    @SerializedName("0")
    CommonBool_UNKNOWN(0),

    @SerializedName("1")
    CommonBool_False(1),

    @SerializedName("2")
    CommonBool_True(2),
}
