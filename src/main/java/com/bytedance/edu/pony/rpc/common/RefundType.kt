/*
 * Refund kinds with integer values 0 to 2, named in JSON by those numbers.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class RefundType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Return(1),
    @SerializedName("2")
    CashBack(2),
    ;
}
