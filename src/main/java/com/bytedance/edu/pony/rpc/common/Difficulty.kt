/*
 * Grades difficulty by letter, from E at code 1 through A at code 5, with 0 unknown. Each
 * SerializedName string equals its value.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class Difficulty(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    E(1),

    @SerializedName("2")
    D(2),

    @SerializedName("3")
    C(3),

    @SerializedName("4")
    B(4),

    @SerializedName("5")
    A(5),

    ;
}
