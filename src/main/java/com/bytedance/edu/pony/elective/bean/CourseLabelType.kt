/*
 * Maps the numeric course label code in the JSON to an enum constant, and gives each constant a
 * display label through toString.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CourseLabelType {
    /**
     * Gson matches each constant by its SerializedName string, so code "2" becomes SystemClass.
     */
    @SerializedName("0")
    UNKNOWN {
        override fun toString(): String = "未知"
    },
    @SerializedName("1")
    ExperienceClass {
        override fun toString(): String = "体验课"
    },
    @SerializedName("2")
    SystemClass {
        override fun toString(): String = "系统课"
    },
    @SerializedName("3")
    SpecialClass {
        override fun toString(): String = "专题课"
    };
}
