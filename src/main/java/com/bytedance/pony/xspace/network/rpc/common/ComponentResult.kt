/*
 * Gives the result codes 0 to 9 that a component can report, from AllRight and Wrong to Positive
 * and Neutral. Gson reads the token "3" as Wrong, and Condition stores a constant in a parcel by
 * its name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ComponentResult(override val value : Int) : IntEnum{
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    AllRight(1),

    @SerializedName("2")
    HalfRight(2),

    @SerializedName("3")
    Wrong(3),

    @SerializedName("4")
    Timeout(4),

    @SerializedName("5")
    WillNot(5),

    @SerializedName("6")
    Positive(6),

    @SerializedName("7")
    Negative(7),

    @SerializedName("8")
    Neutral(8),

    @SerializedName("9")
    Indifferent(9)
    ;

}
