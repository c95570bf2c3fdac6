/*
 * Enumerates option kinds by int value, each paired with a SerializedName of the same digits so
 * Gson maps numeric strings to constants.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class OptionType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Custom(0),

    @SerializedName("1")
    Right(1),

    @SerializedName("2")
    Wrong(2),

    @SerializedName("3")
    Default(3),

    @SerializedName("4")
    Condition(4),
}
