/*
 * Lists the actions a pop-up button can take; each constant's Gson name and IntEnum value are the
 * same number.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class PopWindowButtonType(override val value: Int) : IntEnum {
    @SerializedName("0")
    AttendDiagnosis(0),
    @SerializedName("1")
    AbandonDiagnosis(1),
    @SerializedName("2")
    GenerateSchedule(2),
    @SerializedName("3")
    NotGenerateSchedule(3),
}
