/*
 * Describes a student's lesson breakpoint as read from JSON by Gson, naming course, lesson,
 * module, slice package and slice, plus the breakpoint's id, type and start position.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Note that packageId reads the slice_package_id key, and breakpointType may be null even though
 * it defaults to Video.
 */
@Keep
data class StudentLessonBreakpointGetResponse(
  @SerializedName("course_id")
  val courseId: Long,
  @SerializedName("lesson_id")
  val lessonId: Long,
  @SerializedName("module_id")
  val moduleId: Long,
  @SerializedName("slice_package_id")
  val packageId: Long = 0L,
  @SerializedName("slice_id")
  val sliceId: Long = 0L,
  @SerializedName("breakpoint_id")
  val breakpointId: String = "",
  @SerializedName("breakpoint_type")
  val breakpointType: BreakpointType? = BreakpointType.Video,
  @SerializedName("start_pos")
  val startPos: String = "-1"
)
