/*
 * Lists item difficulty levels from Unknown at 0 to Difficult at 5, and each constant's Gson name
 * is its value as a string, so "3" maps to General.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 *  Difficulty
 */
enum class ItemDifficulty(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Simple(1),

    @SerializedName("2")
    Easier(2),

    @SerializedName("3")
    General(3),

    @SerializedName("4")
    Harder(4),

    @SerializedName("5")
    Difficult(5),
}
