/*
 * An Int-backed enum of feedback panel kinds. Each constant's SerializedName is the string of its
 * own value, so Gson writes it as that string.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class FeedbackPanelKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Lesson(1),
    @SerializedName("2")
    QaComponent(2),
    @SerializedName("3")
    SimpleQaComponent(3),
}
