/*
 * Defines three delivery states. Each pairs an IntEnum int with a SerializedName holding that same
 * number as text, with Unknown at 0.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 是否需要投递
 */
enum class NeedDelivery(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    NEED(1),

    @SerializedName("2")
    NOT_NEED(2);

}
