/*
 * Gson reads report kinds from string codes "0" to "2", and toString gives each one a Chinese
 * display label.
 */
package com.bytedance.edu.pony.course.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class AnalysisType {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    Study,
    @SerializedName("2")
    Diagnosis;
    override fun toString() : String {
        return when(this) {
            // Unknown shows as an empty label.
            Unknown -> ""
            Study -> "学习报告"
            Diagnosis -> "诊断报告"
        }
    }
}
