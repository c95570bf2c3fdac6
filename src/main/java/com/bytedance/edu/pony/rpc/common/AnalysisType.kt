/*
 * Names the analysis types, each read and written by Gson as its digit string, with value holding
 * the matching Int.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class AnalysisType(override val value: Int) : IntEnum {
    @SerializedName("0") Unknown(0),
    @SerializedName("1") Study(1),
    @SerializedName("2") Diagnosis(2),
    @SerializedName("3") StudyV2(3);
}
