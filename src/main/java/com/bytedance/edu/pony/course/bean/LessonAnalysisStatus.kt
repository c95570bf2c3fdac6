/*
 * Gson decodes the string codes "0" to "3" into four statuses; there is no custom toString.
 */
package com.bytedance.edu.pony.course.bean

import com.google.gson.annotations.SerializedName

enum class LessonAnalysisStatus {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    NotStart,
    @SerializedName("2")
    Generating,
    @SerializedName("3")
    Generated
}
