/*
 * Holds one lesson's details as parsed by Gson from JSON: its name, enum-coded classification,
 * teacher, color, mesh, and lookup tables of questions, videos, points and slice times. Each
 * property is bound to a snake_case JSON key through @SerializedName, so renaming a Kotlin
 * property does not change the wire format, but editing a key string does.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Department
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.Item
import com.bytedance.edu.pony.rpc.common.LessonKind
import com.bytedance.edu.pony.rpc.common.LessonUsageType
import com.bytedance.edu.pony.rpc.common.Mesh
import com.bytedance.edu.pony.rpc.common.Point
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.TeacherInfo
import com.bytedance.edu.pony.rpc.common.Zone
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The enum fields are read and written through EnumIntSerializer rather than Gson's default enum
 * handling. Gson turns JSON object keys, which are always strings, into the Long and Int keys of
 * the maps. Gson fills fields by reflection, so the non-null types hold only when the JSON
 * supplies every key.
 */
data class LessonDetailWithMesh (

    @SerializedName("name")
    val name: String,

    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject,

    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade,

    @SerializedName("department")
    @JsonAdapter(EnumIntSerializer::class)
    val department: Department,

    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone,

    @SerializedName("kind")
    @JsonAdapter(EnumIntSerializer::class)
    val kind: LessonKind,

    @SerializedName("kind_name")
    val kindName: String,

    @SerializedName("lesson_teacher_info")
    val lessonTeacherInfo: TeacherInfo,

    @SerializedName("usage_type")
    @JsonAdapter(EnumIntSerializer::class)
    val usageType: LessonUsageType,

    @SerializedName("lesson_color")
    val lessonColor: ColorConfig,

    @SerializedName("has_feedback_notice")
    val hasFeedbackNotice: Boolean,

    @SerializedName("lesson_mesh")
    val lessonMesh: Mesh,

    @SerializedName("data_format_version")
    val dataFormatVersion: String,



    @SerializedName("question_material")
    val questionMaterial: Map<String, Item>,

    @SerializedName("edu_vid_toskey")
    val eduVidToskey: Map<Long, Map<Int, String>>,

    @SerializedName("video_material")
    val videoMaterial: Map<String, PlayInfo>,

    @SerializedName("points")
    val points: Map<Long, Point>,

    @SerializedName("slice_max_time")
    val sliceMaxTime: Map<Long, Int>,
){

}
