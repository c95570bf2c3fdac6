/*
 * An Int-backed enum of where feedback is placed. Gson serializes each constant under its value's
 * string.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class FeedbackPosKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    VideoAxis(1),
    @SerializedName("2")
    Component(2),
}
