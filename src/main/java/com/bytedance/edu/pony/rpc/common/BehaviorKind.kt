/*
 * Codes behavior kinds as integers; Gson reads JSON value 2 as InterruptLesson, whose value is
 * also 2.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class BehaviorKind(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    ViewNote(1),
    @SerializedName("2")
    InterruptLesson(2);
}
