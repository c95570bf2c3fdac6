/*
 * Reference kinds, each with an integer value matching its JSON name; zero is Unknown.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class RefType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    FastMaterial(1),
    @SerializedName("2")
    SlowMaterial(2),
    ;
}
