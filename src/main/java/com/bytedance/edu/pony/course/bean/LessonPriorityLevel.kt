/*
 * Gson decodes priority codes "0" to "3" into these constants, and toString turns each one into a
 * Chinese display label.
 */
package com.bytedance.edu.pony.course.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class LessonPriorityLevel {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    P0Core,
    @SerializedName("2")
    P1Advance,
    @SerializedName("3")
    P2Supplement;

    override fun toString(): String {
        return when (this) {
            P0Core -> "核心必学"
            P1Advance -> "巩固提高"
            P2Supplement -> "定向补充"
            // Unknown renders as empty text rather than as a label.
            Unknown -> ""
        }
    }
}
