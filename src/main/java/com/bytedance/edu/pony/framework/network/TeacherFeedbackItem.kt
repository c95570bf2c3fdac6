/*
 * Gson maps each JSON field to a property by its serialized name; @Keep stops shrinking from
 * renaming the class.
 */
package com.bytedance.edu.pony.framework.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TeacherFeedbackItem (
    @SerializedName("id")
    val id: Int,
    @SerializedName("kind")
    val kind: Int,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("content")
    val content: String
)
