/*
 * Holds lesson settings read from snake_case JSON keys through Gson. Every field is nullable, and
 * studyUploadInterval is 60 when the constructor is called without that argument.
 */
package com.bytedance.edu.pony.appsettings

import com.google.gson.annotations.SerializedName

data class LessonSettingsData(
    @SerializedName("h5_player_lesson_id")
    val h5Lessons: List<Long>? = null,
    @SerializedName("native_support_versions")
    val nativeSupportVersions: List<String>? = null,
    @SerializedName("native_max_support_versions")
    val nativeMaxSupportVersions: List<String>? = null,
    @SerializedName("native_update_title")
    val nativeUpdateTitle: String? = null,
    @SerializedName("native_update_msg")
    val nativeUpdateMsg: String? = null,
    @SerializedName("native_update_type")
    val nativeUpdateType: Int? = null,
    @SerializedName("study_upload_interval")
    val studyUploadInterval: Int? = 60,
)
