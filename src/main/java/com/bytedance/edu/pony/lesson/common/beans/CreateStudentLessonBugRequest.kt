/*
 * Carries a student's report of a problem in a lesson, which Gson writes under the snake_case keys
 * given by @SerializedName. It names the course, lesson, module, slice, component and video, and
 * adds the reported position, the chosen problem item ids and free text.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateStudentLessonBugRequest(
  @SerializedName("course_id")
  val courseId: Long,
  @SerializedName("lesson_id")
  val lessonId: Long,
  @SerializedName("module_id")
  val moduleId: Long,
  @SerializedName("slice_id")
  val sliceId: Long,
  @SerializedName("component_id")
  val componentId: String,
  @SerializedName("component_name")
  val componentName: String,
  @SerializedName("video_fe_id")
  val videoFeId: String,
  @SerializedName("video_material_id")
  val videoMaterialId: Long,

  @SerializedName("bug_pos")
  val bugPos: String,
  // 问题
  @SerializedName("bug_item_ids")
  val bugItemIds: List<Int>,
  // 额外问题描述
  @SerializedName("bug_comment")
  val bugComment: String,
)
