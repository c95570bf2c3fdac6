/*
 * Lists the study states of a lesson module. Gson matches each constant by its numeric string, and
 * the numbers jump from 2 to 10 for Locked.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class StudentLessonModuleStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    NotStudy(0),

    @SerializedName("1")
    Studying(1),

    @SerializedName("2")
    Finished(2),

    @SerializedName("10")
    Locked(10);

}
