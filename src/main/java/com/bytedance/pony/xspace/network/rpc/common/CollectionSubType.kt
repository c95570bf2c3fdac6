/*
 * Separates the two collection subtypes, plus Unknown at 0. Each constant's serialized name is its
 * IntEnum value written as a string.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CollectionSubType(override val value: Int) : IntEnum {
    /**
     * unknown
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 收集1
     */
    @SerializedName("1")
    Collection1(1),

    /**
     * 收集2
     */
    @SerializedName("2")
    Collection2(2),
}
