/*
 * Study states of a lesson route node, each carrying the integer it exposes through IntEnum.value.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
 *  枚举值
 */

enum class StudentLessonRouteStudyStatus (private val intValue: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Studying(1),
    @SerializedName("2")
    Finished(2);

    override val value: Int get() {
        return intValue
    }
}
