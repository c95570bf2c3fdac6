/*
 * Sort order as an IntEnum whose value is the wire number; each Gson serialized name repeats that
 * number as a string, so DESC maps to "2".
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class SortType(override val value: Int) : IntEnum {
    /**
     * unknown
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * ascending
     */
    @SerializedName("1")
    ASC(1),

    /**
     * descending
     */
    @SerializedName("2")
    DESC(2),

}
