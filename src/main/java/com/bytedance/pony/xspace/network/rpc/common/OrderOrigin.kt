/*
 * Maps order origin codes 0 to 6 to constants, each holding the int as its value and, for Gson, as
 * its SerializedName text.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class OrderOrigin(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    App(1),

    @SerializedName("2")
    H5(2),

    @SerializedName("3")
    Ug(3),

    @SerializedName("4")
    Ev(4),

    @SerializedName("5")
    EVGiftWithoutLead(5),

    @SerializedName("6")
    BG(6),
}
