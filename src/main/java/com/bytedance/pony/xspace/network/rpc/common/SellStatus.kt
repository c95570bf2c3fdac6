/*
 * Enumerates sell states with int values 0 to 2, matched from JSON by their @SerializedName
 * strings.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 售卖状态
 */
enum class SellStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    ALL_ALLOW(1),
    @SerializedName("2")
    PERIOD_ALLOW(2);

}
