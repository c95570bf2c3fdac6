/*
 * Lists the lesson analysis states, each with the integer exposed through IntEnum and the string
 * Gson maps to that constant.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonAnalysisStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    NotStart(1),

    @SerializedName("2")
    Generating(2),

    @SerializedName("3")
    Generated(3)
    ;

}
