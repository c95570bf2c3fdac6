/*
 * Holds tips text with a name and a title.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Absent keys default to empty strings rather than null.
 */
@Keep
data class Tips(
    @SerializedName("tips")
    val tips: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("title")
    val title: String? = ""
)
