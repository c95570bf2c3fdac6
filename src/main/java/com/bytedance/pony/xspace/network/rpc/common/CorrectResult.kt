/*
 * Grades a correction outcome with codes 0 to 8, running from Empty through Wrong, PartRight,
 * LessHalfRight and MoreHalfRight up to Right. Gson maps "8" to Right through SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CorrectResult(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Empty(1),

    @SerializedName("2")
    NeedCorrect(2),

    @SerializedName("3")
    Correcting(3),

    @SerializedName("4")
    Wrong(4),

    @SerializedName("5")
    PartRight(5),

    @SerializedName("6")
    LessHalfRight(6),

    @SerializedName("7")
    MoreHalfRight(7),

    @SerializedName("8")
    Right(8),
    ;

}
