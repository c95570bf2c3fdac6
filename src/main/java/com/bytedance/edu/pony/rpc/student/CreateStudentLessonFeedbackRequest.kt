/*
 * Carries a student's feedback on one position in a lesson as a Gson request body. Each property
 * maps to a snake_case JSON key through @SerializedName. The three enum properties are read and
 * written through EnumIntSerializer instead of Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.FeedbackPanelKind
import com.bytedance.edu.pony.rpc.common.FeedbackPosKind
import com.bytedance.edu.pony.rpc.common.FeedbackType
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * All fifteen properties are non-null and have no defaults, so every ID, enum and string must be
 * supplied when the request is built.
 */
data class CreateStudentLessonFeedbackRequest (
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("feedback_panel_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val feedbackPanelKind: FeedbackPanelKind,
    @SerializedName("feedback_pos_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val feedbackPosKind: FeedbackPosKind,
    @SerializedName("feedback_pos_time")
    val feedbackPosTime: String,
    @SerializedName("feedback_type")
    @JsonAdapter(EnumIntSerializer::class)
    val feedbackType: FeedbackType,
    @SerializedName("student_feedback_id")
    val studentFeedbackId: Int,
    @SerializedName("teacher_feedback_id")
    val teacherFeedbackId: Int,
    @SerializedName("question_id")
    val questionId: Long,
    @SerializedName("video_fe_id")
    val videoFeId: String,
    @SerializedName("video_material_id")
    val videoMaterialId: Long,
    @SerializedName("component_id")
    val componentId: String,
    @SerializedName("component_name")
    val componentName: String
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
