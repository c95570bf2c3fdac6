/*
 * Maps the integer status codes 0 to 3 to named states, with Gson matching each constant by its
 * quoted code.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class RejustStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Undisplay(1),

    @SerializedName("2")
    Normal(2),

    @SerializedName("3")
    Rejusting(3)
}
