/*
 * Gson payload for one piece of student feedback. It places the feedback by course, lesson,
 * module, slice, component, question and video identifiers, plus a position time. No field has a
 * default, so every value must be supplied on construction.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The three enum fields carry no JsonAdapter. componentId, videoFeId and feedbackPosTime are
 * strings, while the other identifiers are numeric.
 */
@Keep
data class StudentFeedback(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,

    @SerializedName("feedback_panel_kind")
    val feedbackPanelKind: FeedbackPanelKind,
    @SerializedName("feedback_pos_kind")
    val feedbackPosKind: FeedbackPosKind,
    @SerializedName("feedback_type")
    val feedbackType: FeedbackType,

    @SerializedName("student_feedback_id")
    val studentFeedbackId: Int,
    @SerializedName("teacher_feedback_id")
    val teacherFeedbackId: Int,

    @SerializedName("component_id")
    val componentId: String,

    @SerializedName("question_id")
    val questionId: Long,

    @SerializedName("video_fe_id")
    val videoFeId: String,

    @SerializedName("feedback_pos_time")
    val feedbackPosTime: String
)
