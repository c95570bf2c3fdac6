/*
 * Describes one lesson as a student sees it, filled from JSON by Gson. Each property is bound to a
 * snake_case key by SerializedName, so renaming a property does not change the wire format. Gson
 * reads and writes the four enum-typed fields through EnumIntSerializer instead of its default
 * enum handling. Nested objects such as modules, homeworkInfo and lessonAnalysis are mapped by
 * their own classes, and only lessonAnalysis is declared nullable.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.HomeworkInfo
import com.bytedance.edu.pony.rpc.common.LessonAnalysis
import com.bytedance.edu.pony.rpc.common.LessonKind
import com.bytedance.edu.pony.rpc.common.LessonUsageType
import com.bytedance.edu.pony.rpc.common.StudentLessonStatus
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equals, hashCode and copy cover all 21 constructor properties. Two lessons
 * therefore compare equal only when every field matches, including each element of modules.
 */
data class LessonInfo(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("lesson_name")
    val lessonName: String,
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("chapter_name")
    val chapterName: String,
    @SerializedName("teacher_name")
    val teacherName: String,
    @SerializedName("lesson_rec_type")
    val lessonRecType: Int,
    @SerializedName("lesson_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonKind: LessonKind,
    @SerializedName("lesson_kind_name")
    val lessonKindName: String,
    @SerializedName("lesson_start_time")
    val lessonStartTime: Long,
    @SerializedName("lesson_ready")
    val lessonReady: Boolean,
    @SerializedName("lock")
    val lock: Boolean,
    @SerializedName("modules")
    val modules: List<ModuleInfo>,
    @SerializedName("homework_info")
    val homeworkInfo: HomeworkInfo,
    @SerializedName("study_status")
    @JsonAdapter(EnumIntSerializer::class)
    val studyStatus: StudentLessonRouteStudyStatus,
    @SerializedName("teacher_id")
    val teacherId: Long,
    @SerializedName("usage_type")
    @JsonAdapter(EnumIntSerializer::class)
    val usageType: LessonUsageType,
    @SerializedName("teacher_bust")
    val teacherBust: String,
    @SerializedName("lesson_analysis")
    val lessonAnalysis: LessonAnalysis?,
    @SerializedName("data_format_version")
    val dataFormatVersion: String,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long,
    @SerializedName("student_lesson_status")
    @JsonAdapter(EnumIntSerializer::class)
    val studentLessonStatus: StudentLessonStatus,
) {
}
