/*
 * Gson data class for one module of a lesson, tied to it by lesson_id and carrying its sort order
 * and minimum and maximum time lengths.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CurrentModule(
    val created_at: Long,
    val display_code: String,
    val id: Long,
    val identity_tag: String,
    val lesson_id: Long,
    val max_time_len: Int,
    val min_time_len: Int,
    val name: String,
    val sort: Int,
    @SerializedName("lesson_version") val lessonVersion: Int
)
