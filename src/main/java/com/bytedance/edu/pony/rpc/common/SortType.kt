/*
 * Sort order enum; each constant's Gson name is its value as a string.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class SortType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    ASC(1),

    @SerializedName("2")
    DESC(2);
}
