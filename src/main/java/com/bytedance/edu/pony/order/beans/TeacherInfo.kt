/*
 * Holds a teacher profile that Gson reads from JSON, mapping keys like nick_name to Kotlin names.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All fields have defaults, so missing JSON keys keep them.
 */
@Keep
data class TeacherInfo(
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("bust")
    val bust: String = "",
    @SerializedName("nick_name")
    val nickname: String = "",
    @SerializedName("tags")
    val tags: List<String> = emptyList(),
    @SerializedName("teacher_id")
    val teacherId: Long = 0
)
