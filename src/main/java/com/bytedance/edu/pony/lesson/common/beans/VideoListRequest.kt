package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 获取视频列表请求
 */
@Keep
data class VideoListRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("video_ids")
    val videoIds: List<String>
)
