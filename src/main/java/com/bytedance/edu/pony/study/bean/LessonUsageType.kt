/*
 * Lesson categories read from the string codes "0" to "6" through SerializedName.
 */
package com.bytedance.edu.pony.study.bean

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

    /**
     * Returns a Chinese display label instead of the constant name, so string templates show it;
     * the when has no else, so each new constant needs its own branch.
     */
    override fun toString(): String {
        return when (this) {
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
