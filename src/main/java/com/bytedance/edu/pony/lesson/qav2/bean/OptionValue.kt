/*
 * Gson-mapped key/value pair listed inside an Option; either string may be null.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OptionValue(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("value")
    val value: String? = null
)
