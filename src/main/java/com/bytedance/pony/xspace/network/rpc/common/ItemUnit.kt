/*
 * Gives the integer codes for the unit an item belongs to, with Gson matching each JSON code to
 * its SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ItemUnit(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Lesson(1),           //课

    @SerializedName("2")
    Chapter(2);           //章

}
