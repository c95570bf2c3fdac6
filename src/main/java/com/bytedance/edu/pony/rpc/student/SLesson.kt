package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

// 课
data class SLesson(
  @SerializedName("user_plan_id")
  val userPlanId: Long,
  @SerializedName("chapter_id")
  val chapterId: Long,
  @SerializedName("section_id")
  val sectionId: Long,
  @SerializedName("lesson_group_id")
  val lessonGroupId: Long,
  @SerializedName("data_format_version")
  val dataFormatVersion: String,
  @SerializedName("start_time")
  val startTime: Long,
  @SerializedName("lesson_name")
  val lessonName: String,
  @SerializedName("lesson_subject_id")
  @JsonAdapter(EnumIntSerializer::class)
  val lessonSubjectId: Subject,
  @SerializedName("lesson_subject_name")
  val lessonSubjectName: String,
  @SerializedName("lesson_kind_name")
  val lessonKindName: String,
  @SerializedName("lesson_detail_status")
  @JsonAdapter(EnumIntSerializer::class)
  val lessonDetailStatus: LessonDetailStatus,
  // 是否新上课卡片
  @SerializedName("new_lesson")
  val newLesson: Boolean,
  @SerializedName("recomm_reason")
  val recommReason: RecommReason,
  @SerializedName("end_time")
  val endTime: Long,
  // 是否是课外加练
  @SerializedName("is_one_more_lesson")
  val isOneMoreLesson: Boolean,
)
