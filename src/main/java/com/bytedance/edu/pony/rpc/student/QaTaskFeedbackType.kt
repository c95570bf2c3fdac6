/*
 * Enumerates adopt-or-not feedback for a QA task; each constant's SerializedName string equals its
 * own int value.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class QaTaskFeedbackType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Adopt(1),

    @SerializedName("2")
    NotAdopt(2)
}
