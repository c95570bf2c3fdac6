/*
 * Lists the analysis kinds, each giving IntEnum an Int value and using that same number as its
 * Gson JSON name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class AnalysisType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Study(1),//学生习惯分析（1.0）
    @SerializedName("2")
    Diagnosis(2),//题目诊断

    @SerializedName("3")
    StudyV2(3),//学生习惯分析（2.0）

    ;

}
