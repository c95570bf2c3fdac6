/*
 * Lists feedback types with an integer value each; Gson matches constants by SerializedName
 * strings equal to those values.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class QaTaskFeedbackType(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Adopt(1),
    @SerializedName("2")
    NotAdopt(2),
    ;

}
