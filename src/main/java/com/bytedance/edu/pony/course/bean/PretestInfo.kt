/*
 * Gson maps a pretest record's snake_case JSON keys onto these fields; dataFormatVersion is the
 * only nullable field.
 */
package com.bytedance.edu.pony.course.bean

import com.google.gson.annotations.SerializedName

data class PretestInfo(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("is_unlock")
    val isUnlock: Boolean,
    @SerializedName("unlock_time")
    val unlockTime: Long,
    @SerializedName("is_finish")
    val isFinish: Boolean,
    @SerializedName("data_format_version")
    val dataFormatVersion: String?
)
