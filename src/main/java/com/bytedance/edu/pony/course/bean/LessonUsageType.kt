/*
 * Gson decodes lesson usage codes "0" to "6" into seven constants, and toString gives each one a
 * Chinese display label.
 */
package com.bytedance.edu.pony.course.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class LessonUsageType {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    Systematic,
    @SerializedName("2")
    Topical,
    @SerializedName("3")
    Experiential,
    @SerializedName("4")
    Trial,
    @SerializedName("5")
    Pretest,
    @SerializedName("6")
    Diagnostic;

    override fun toString(): String {
        return when (this) {
            // Unlike the other enums here, Unknown has a visible label instead of an empty string.
            Unknown -> "未知"
            Systematic -> "系统课"
            Topical -> "专题课"
            Experiential -> "体验课"
            Trial -> "试听课"
            Pretest -> "摸底测"
            Diagnostic -> "诊断课"
        }
    }
}
