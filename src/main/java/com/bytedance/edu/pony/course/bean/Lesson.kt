/*
 * Holds one lesson of a chapter as parsed from JSON by Gson, with its teacher, modules, homework,
 * study status and optional analysis, and can be passed on through Java serialization.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Lesson (
    val chapter_id: Long,
    val chapter_name: String,
    val homework_info: HomeworkInfo?,
    val modules: List<Module>,
    val lesson_id: Long,
    val lesson_group_id: Long?,
    val lesson_kind: LessonKind,
    var lesson_kind_name: String,
    val lesson_name: String,
    val lesson_ready: Boolean,
    val lesson_rec_type: LessonRecType,
    val lesson_start_time: Long,
    val lock: Boolean,
    val study_status: StudentLessonStatus,
    val teacher_name: String,
    val teacher_id: Long,
    @SerializedName("usage_type")
    val lessonUsageType: LessonUsageType,
    var lesson_color: LessonColor?,
    var lesson_view_index: Int?,
    var lesson_size: Int?,
    @SerializedName("teacher_bust")
    val teacherBust: String,               // 主讲人的头像
    @SerializedName("data_format_version")
    val dataFormatVersion: String?,
    val lesson_analysis: LessonAnalysis?,
    @SerializedName("has_collection")
    val hasCollection: Boolean
) : Serializable
