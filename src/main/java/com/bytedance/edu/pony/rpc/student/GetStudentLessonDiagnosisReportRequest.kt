package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 获取诊断报告
 */
data class GetStudentLessonDiagnosisReportRequest(
  @SerializedName("course_id")
  val courseId: Long? = null,
  @SerializedName("lesson_id")
  val lessonId: Long? = null,
  @SerializedName("lesson_group_id")
  val lessonGroupId: Long? = null
)
