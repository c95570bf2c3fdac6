/*
 * Describes one student feedback entry tied to a course, lesson, module and slice as a Gson model
 * keyed by snake_case JSON names. Its three enum kinds go through EnumIntSerializer instead of
 * Gson's default name-based enum mapping.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.FeedbackPanelKind
import com.bytedance.edu.pony.rpc.common.FeedbackPosKind
import com.bytedance.edu.pony.rpc.common.FeedbackType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson cannot call this constructor without arguments, so a key missing from the JSON leaves its
 * field at the JVM default of 0 or null, even where Kotlin declares it non-null.
 */
data class StudentFeedback(

    @SerializedName("course_id") val courseId: Long,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("module_id") val moduleId: Long,
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("feedback_panel_kind")
    @JsonAdapter(EnumIntSerializer::class) val feedbackPanelKind: FeedbackPanelKind,
    @SerializedName("feedback_pos_kind")
    @JsonAdapter(EnumIntSerializer::class) val feedbackPosKind: FeedbackPosKind,
    @SerializedName("feedback_type")
    @JsonAdapter(EnumIntSerializer::class) val feedbackType: FeedbackType,
    @SerializedName("student_feedback_id") val studentFeedbackId: Int,
    @SerializedName("teacher_feedback_id") val teacherFeedbackId: Int,
    @SerializedName("component_id") val componentId: String,
    @SerializedName("question_id") val questionId: Long,
    @SerializedName("video_fe_id") val videoFeId: String,
    @SerializedName("feedback_pos_time") val feedbackPosTime: String
)
