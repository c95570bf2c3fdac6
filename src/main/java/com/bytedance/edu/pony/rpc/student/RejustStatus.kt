/*
 * Status with four codes, 0 to 3, that Gson maps by each constant's SerializedName digit.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * Each constant's value equals its serialized digit, so both mappings agree.
 */
enum class RejustStatus(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Undisplay(1),
    @SerializedName("2")
    Normal(2),
    @SerializedName("3")
    Rejusting(3);
}
