/*
 * Lists sale sites with integer codes; by default Gson maps each constant to and from its quoted
 * code, such as H5 as "4".
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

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
    H5(4)
}
