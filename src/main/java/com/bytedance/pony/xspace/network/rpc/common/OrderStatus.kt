/*
 * Maps order status codes 0 to 5 to constants, each holding the int as its value and, for Gson, as
 * its SerializedName text.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class OrderStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Pending(1),

    @SerializedName("2")
    Finished(2),

    @SerializedName("3")
    Canceled(3),

    @SerializedName("4")
    UnderReturn(4),

    @SerializedName("5")
    Refund(5)
}
