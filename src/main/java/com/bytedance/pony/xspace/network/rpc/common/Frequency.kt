/*
 * Three levels of how often something happens, low to high, with 0 for Unknown; Gson maps each
 * constant through its @SerializedName string.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class Frequency(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    low(1),

    @SerializedName("2")
    medium(2),

    @SerializedName("3")
    high(3);

}
