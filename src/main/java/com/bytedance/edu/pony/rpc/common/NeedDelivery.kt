/*
 * Delivery flag with integer codes: 0 is Unknown, 1 is NEED, 2 is NOT_NEED, matching each
 * @SerializedName.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class NeedDelivery constructor(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    NEED(1),
    @SerializedName("2")
    NOT_NEED(2),
}
