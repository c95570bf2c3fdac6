/*
 * Tag kinds with int values; Gson names each constant by its number as a string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class TagType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    /**
     * Gson writes System as "1", matching its int value.
     */
    @SerializedName("1")
    System(1),

    @SerializedName("2")
    Personal(2);

}
