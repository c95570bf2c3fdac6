/*
 * Enumerates seasons with int values 0 to 4; Gson maps JSON values "0" through "4" to constants
 * through @SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 季节定义
 */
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
    WINTER(4);

}
