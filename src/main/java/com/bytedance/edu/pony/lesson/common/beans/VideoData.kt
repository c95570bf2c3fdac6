package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a no-arg constructor exists and missing keys keep these values.
 */
@Keep
data class VideoData(
  @SerializedName("id")
  val id: String = "",
  // video id
  @SerializedName("video_id")
  val videoId: String = "",
  // lessonMaterial id
  @SerializedName("lesson_material_id")
  val lessonMaterialId: Long = 0L,
  // 视频切片时间 start time
  @SerializedName("start_time")
  val startTime: Double = 0.0,
  // 视频切片时间 end time
  @SerializedName("end_time")
  val endTime: Double = 0.0
)
