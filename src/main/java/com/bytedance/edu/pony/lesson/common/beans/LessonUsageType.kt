/*
 * Maps the JSON codes "0" through "6" to lesson usage kinds when Gson parses them.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class LessonUsageType {
    /**
     * Unknown matches only the code "0", not other codes.
     */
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
    Diagnostic
}
