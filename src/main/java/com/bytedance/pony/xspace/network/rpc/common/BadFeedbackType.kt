/*
 * Lists kinds of negative feedback; each value matches its @SerializedName string, so Gson maps
 * "4" to CountMuch, and Unknown holds 0.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class BadFeedbackType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Simple(1),

    @SerializedName("2")
    Detailed(2)
    ,

    @SerializedName("3")
    DifficultyNotMatch(3)
    ,

    @SerializedName("4")
    CountMuch(4)
    ,

    @SerializedName("5")
    PopUpsCountTooMuch(5)
    ,
    ;

}
