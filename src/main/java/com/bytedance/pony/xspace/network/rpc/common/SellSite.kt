/*
 * Enumerates sell sites with int values 0 to 4; Gson matches JSON values "0" through "4" to
 * constants by @SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 按售卖页面维度
 */
enum class SellSite(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    APP(1),
    @SerializedName("2")
    UG(2),
    @SerializedName("3")
    IAP(3),
    @SerializedName("4")
    H5(4);

}
