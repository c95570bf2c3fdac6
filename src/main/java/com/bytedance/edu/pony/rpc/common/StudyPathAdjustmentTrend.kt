/*
 * Direction of a study path adjustment, Up (1) or Down (2), with Unknown 0.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class StudyPathAdjustmentTrend(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    //升高
    @SerializedName("1")
    Up(1),

    //降低
    @SerializedName("2")
    Down(2);
}
