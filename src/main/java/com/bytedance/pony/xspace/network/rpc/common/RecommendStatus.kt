/*
 * Lists recommendation states that Gson reads and writes by the quoted number in @SerializedName.
 * The value property returns the same number as an Int.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class RecommendStatus(private val _value: Int) : IntEnum {
    @SerializedName("0")
    Unkonwn(0),
    @SerializedName("1")
    NotRecom(1),
    @SerializedName("2")
    AlreadyRecom(2);

    override val value: Int get() {
        return this._value
    }
}
