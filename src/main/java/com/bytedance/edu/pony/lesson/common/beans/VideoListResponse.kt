package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 获取视频列表响应
 */
@Keep
data class VideoListResponse(
    @SerializedName("video_infos")
    val videoInfos: List<PlayInfo>? = null
)
