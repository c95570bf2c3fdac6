/*
 * Analysis states, each carrying the Int value IntEnum requires; the @SerializedName strings
 * repeat those values for Gson.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class LessonAnalysisStatus(override val value: Int) :
    IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    NotStart(1),
    @SerializedName("2")
    Generating(2),
    @SerializedName("3")
    Generated(3);
}
