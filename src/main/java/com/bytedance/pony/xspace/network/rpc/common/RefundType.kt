/*
 * Enumerates refund kinds. Gson reads and writes each constant by the quoted number in
 * @SerializedName, and value returns that number as an Int.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class RefundType(private val _value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Return(1),
    @SerializedName("2")
    CashBack(2);

    override val value: Int get() {
        return this._value
    }
}
