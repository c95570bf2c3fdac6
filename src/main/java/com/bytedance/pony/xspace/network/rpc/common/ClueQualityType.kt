/*
 * Ranks clue quality as S, A, B, C and D with values 1 to 5, and 0 as undefined; each serialized
 * name repeats the value.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ClueQualityType(override val value: Int) : IntEnum {
    @SerializedName("0")
    UNDEFINED(0),

    @SerializedName("1")
    S(1),

    @SerializedName("2")
    A(2),

    @SerializedName("3")
    B(3),

    @SerializedName("4")
    C(4),

    @SerializedName("5")
    D(5),
}
