/*
 * Carries one course's data: Gson decodes it from snake_case JSON keys, and Parcelize generates
 * the code that writes it to a Parcel and reads it back.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * courseSubject is read through EnumIntSerializer instead of Gson's default enum name mapping, and
 * three fields may be null.
 */
@Parcelize
data class Course (

    @SerializedName(
        "course_id")
    val courseId: Long,

    @SerializedName(
        "course_name")
    val courseName: String,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName(
        "course_subject")
    val courseSubject: Subject?,

    @SerializedName(
        "course_subject_name")
    val courseSubjectName: String,

    @SerializedName(
        "finish_lesson_num")
    val finishLessonNum: Int,

    @SerializedName(
        "start_time")
    val startTime: Long,

    @SerializedName(
        "teachers")
    val teachers: List<TeacherInfo>?,

    @SerializedName(
        "locked")
    val locked: Boolean?

) : Parcelable {
    /**
     * The empty companion exists so that extensions can be declared on Course.Companion.
     */
    companion object
}
