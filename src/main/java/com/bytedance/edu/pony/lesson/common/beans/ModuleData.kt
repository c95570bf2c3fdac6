/*
 * Module codes and time length bounds read from JSON. minTimeLen and maxTimeLen come from the keys
 * "min_time_len" and "max_time_len" as plain Ints.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ModuleData(
    @SerializedName("display_code")
    val displayCode: String,
    @SerializedName("identity_code")
    val identityCode: String,
    @SerializedName("max_time_len")
    val maxTimeLen: Int,
    @SerializedName("min_time_len")
    val minTimeLen: Int,
)
