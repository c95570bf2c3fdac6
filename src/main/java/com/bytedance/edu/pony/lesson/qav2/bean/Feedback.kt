/*
 * Gson-mapped feedback entry. The three text fields default to empty strings and type to null when
 * keys are absent, but an explicit JSON null still yields null.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Feedback(
    @SerializedName("description") val description: String? = "",
    @SerializedName("effect_url") val effectUrl: String? = "",
    @SerializedName("name") val name: String? = "",
    @SerializedName("type") val type: Int? = null
)
