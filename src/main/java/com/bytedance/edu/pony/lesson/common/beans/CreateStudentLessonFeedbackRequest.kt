/*
 * Carries a student's feedback on a lesson position, which Gson writes under snake_case keys. The
 * three enum fields are handled by EnumIntSerializer through @JsonAdapter, which overrides Gson's
 * default enum adapter for those fields only. The rest are written as plain numbers and strings.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so every caller must supply all fifteen values. These include both
 * feedback ids, the question id and the video and component fields.
 */
@Keep
data class CreateStudentLessonFeedbackRequest(
  @SerializedName("course_id")
  val courseId: Long,
  @SerializedName("lesson_id")
  val lessonId: Long,
  @SerializedName("module_id")
  val moduleId: Long,
  @SerializedName("slice_id")
  val sliceId: Long,

  // feedback flow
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

  // question id
  @SerializedName("question_id")
  val questionId: Long,
  // 视频id
  @SerializedName("video_fe_id")
  val videoFeId: String,
  @SerializedName("video_material_id")
  val videoMaterialId: Long,
  @SerializedName("component_id")
  val componentId: String,
  @SerializedName("component_name")
  val componentName: String,
)
