/*
 * Lists the study card kinds with integer codes 0 to 3, and Gson's default enum handling uses the
 * quoted codes.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class StudyCardType(override val value: Int) : IntEnum {

    @SerializedName("0")
    Default(0),

    @SerializedName("1")
    StudyPlan(1),

    @SerializedName("2")
    Diagnosis(2),

    @SerializedName("3")
    CurrentCourse(3);
}
