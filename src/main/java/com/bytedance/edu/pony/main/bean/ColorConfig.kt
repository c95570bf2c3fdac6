/*
 * Gson model giving the background and font color strings for the lesson kind named by lessonKind.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ColorConfig(
    @SerializedName("background_color")
    val backgroundColor: String,
    @SerializedName("font_color")
    val fontColor: String,
    @SerializedName("lesson_kind")
    val lessonKind: Int
)
