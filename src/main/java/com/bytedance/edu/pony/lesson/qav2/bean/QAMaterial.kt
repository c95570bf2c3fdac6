/*
 * Gson-mapped media item with a name, type, value and duration, which QAV2Bean picks as its fast
 * or slow material when totalling a question's time.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QAMaterial(
    @SerializedName("duration")
    val duration: Double? = 0.0,
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("type")
    val type: MaterialType? = MaterialType.EMPTY,
    @SerializedName("value")
    val value: String? = ""
)
