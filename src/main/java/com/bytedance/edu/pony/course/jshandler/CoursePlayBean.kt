package com.bytedance.edu.pony.course.jshandler

import com.google.gson.annotations.SerializedName

/**
 * 课程视频数据模型
 */

data class CoursePlayBean(
    @SerializedName("slice_id")
    var sliceId: String?,
    @SerializedName("video_id")
    var videoId: String?,
    @SerializedName("component_id")
    var componentId: String?
)
