/*
 * Change-source enum whose Gson names are the quoted integer codes, so "2" maps to Coach.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class ChangeType(override val value:Int): IntEnum {
    @SerializedName("0")
    NotChange(0),

    @SerializedName("1")
    System(1),

    @SerializedName("2")
    Coach(2)
}
