/*
 * Sell status codes holding their integer value. Gson matches JSON "1" or "2" by SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class TSellStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    AllAllow(1),

    @SerializedName("2")
    PeriodAllow(2);

}
