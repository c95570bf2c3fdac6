/*
 * Describes the current lesson as a model that Gson maps to and from JSON. Each property is bound
 * to a snake_case key by @SerializedName. The subject, kind and usage-type enums are converted
 * through EnumIntSerializer instead of Gson's default enum handling. The module, slice package,
 * slice, teacher, unlock time and locked flag are typed nullable, so callers must handle their
 * absence.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonKind
import com.bytedance.edu.pony.rpc.common.LessonModule
import com.bytedance.edu.pony.rpc.common.LessonSlice
import com.bytedance.edu.pony.rpc.common.LessonSlicePackage
import com.bytedance.edu.pony.rpc.common.LessonUsageType
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.TeacherInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class by reflection without running the Kotlin constructor. A key missing from
 * the payload therefore leaves a non-null property such as lessonName as null, or a Long such as
 * lessonId as 0, instead of throwing.
 */
data class CurrentLesson(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("lesson_name") val lessonName: String,
    @SerializedName("lesson_subject") @JsonAdapter(EnumIntSerializer::class) val lessonSubject: Subject,
    @SerializedName("lesson_subject_name") val lessonSubjectName: String,
    @SerializedName("lesson_kind") @JsonAdapter(EnumIntSerializer::class) val lessonKind: LessonKind,
    @SerializedName("lesson_kind_name") val lessonKindName: String,
    @SerializedName("current_module") val currentModule: LessonModule?,
    @SerializedName("current_slice_package") val currentSlicePackage: LessonSlicePackage?,
    @SerializedName("current_slice") val currentSlice: LessonSlice?,
    @SerializedName("teacher") val teacher: TeacherInfo?,
    @SerializedName("unlock_time") val unlockTime: Long?,
    @SerializedName("locked") val locked: Boolean?,
    @SerializedName("usage_type") @JsonAdapter(EnumIntSerializer::class) val usageType: LessonUsageType, // 课程用途
    @SerializedName("data_format_version") val dataFormatVersion: String,
    @SerializedName("lesson_group_id") val lessonGroupId: Long
)
