/*
 * Holds one lesson's details as Gson decodes them: its metadata, the student's status and current
 * module, package and slice ids, the lesson mesh, optional routes, tips and materials, colors and
 * teacher info. Each property is bound to its JSON key by @SerializedName, so renaming a Kotlin
 * property leaves the wire format unchanged.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.student.ColorConfig
import com.google.gson.annotations.SerializedName

@Keep
data class LessonDetailResponse(
    @SerializedName("name") val name: String,
    @SerializedName("subject") val subject: Subject,
    @SerializedName("grade") val grade: Grade,
    @SerializedName("department") val department: Department,
    @SerializedName("zone") val zone: Zone,
    @SerializedName("kind") val kind: LessonKind,
    @SerializedName("kind_name") val kindName: String?,
    @SerializedName("stu_lesson_status") val stuLessonStatus: StudentLessonStatus,
    @SerializedName("current_module") val currentModule: Long,
    @SerializedName("current_package") val currentPackage: Long,
    @SerializedName("current_slice") val currentSlice: Long,
    @SerializedName("lesson_mesh") val lessonMesh: List<Node>,
    @SerializedName("stu_route_list") val stuRouteList: List<StudentLessonRoute>?,
    @SerializedName("lesson_tips_collection") val lessonTipsCollection: List<LessonTipsCollection>?,
    @SerializedName("lesson_materials") val lessonMaterials: List<Material>?,
    @SerializedName("lesson_color") val lessonColor: ColorConfig,
    @SerializedName("has_feedback_notice") val hasFeedbackNotice: Boolean,
    @SerializedName("lesson_teacher_info") val lessonTeacherInfo: TeacherInfo,
    @SerializedName("usage_type") val usageType: LessonUsageType,
    @SerializedName("new_transition_effects_judge") val newTransitionEffectsJudge: NewTransitionEffectsJudge? = null
)
