/*
 * Gives sale permission states integer codes, which Gson matches by default against the quoted
 * code strings.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class SellStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    ALL_ALLOW(1),

    @SerializedName("2")
    PERIOD_ALLOW(2)
}
