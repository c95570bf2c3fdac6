/*
 * Describes a lesson bug report as a Gson-mapped data class, where each SerializedName annotation
 * fixes the snake_case JSON key used in place of the Kotlin property name.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * The location is given by numeric course, lesson, module, slice and video material IDs plus
 * string component and video front-end IDs, followed by a position string, integer item IDs and a
 * free-text comment.
 */
data class CreateStudentLessonBugRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName(value = "module_id")
    val moduleId: Long,
    @SerializedName(value = "slice_id")
    val sliceId: Long,
    @SerializedName(value = "component_id")
    val componentId: String,
    @SerializedName(value = "component_name")
    val componentName: String,
    @SerializedName(value = "video_fe_id")
    val videoFeId: String,
    @SerializedName(value = "video_material_id")
    val videoMaterialId: Long,
    @SerializedName(value = "bug_pos")
    val bugPos: String,
    @SerializedName(value = "bug_item_ids")
    val bugItemIds: List<Int>,
    @SerializedName(value = "bug_comment")
    val bugComment: String,
)
