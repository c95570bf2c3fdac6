/*
 * Lists material kinds, each carrying an integer value for IntEnum and the same number, quoted, as
 * its Gson name.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class MaterialType(override val value: Int) : IntEnum {
    /**
     * Gson reads and writes these constants by the quoted name, so each name has to stay equal to
     * its value.
     */
    @SerializedName("0")
    UNKNOW(0),

    @SerializedName("1")
    VIDEO(1),

    @SerializedName("2")
    IMAGE(2),

    @SerializedName("3")
    TEXT(3),

    @SerializedName("4")
    AUDIO(4),

    @SerializedName("5")
    EMPTY(5),
}
