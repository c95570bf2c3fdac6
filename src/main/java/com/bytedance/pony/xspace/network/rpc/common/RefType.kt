/*
 * Enumerates reference kinds. Gson maps each constant to its quoted number, such as "2" for
 * SlowMaterial, and value returns that Int.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class RefType(private val _value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    FastMaterial(1),
    @SerializedName("2")
    SlowMaterial(2);

    override val value: Int get() {
        return this._value
    }
}
