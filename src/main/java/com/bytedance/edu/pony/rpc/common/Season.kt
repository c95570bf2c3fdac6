/*
 * Names seasons with integer codes through IntEnum; by default Gson writes each constant as its
 * quoted code, so SPRING becomes "1".
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class Season(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    SPRING(1),

    @SerializedName("2")
    SUMMER(2),

    @SerializedName("3")
    FALL(3),

    @SerializedName("4")
    WINTER(4)
}
