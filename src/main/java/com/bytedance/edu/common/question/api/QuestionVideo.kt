package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

// 题目视频信息
class QuestionVideo(
   @SerializedName("video_id")
   val vid: String,
   @SerializedName("cover_url")
   val coverUrl: String,
   @SerializedName("title")
   val title: String,
   @SerializedName("duration")
   val duration: Int,
)
