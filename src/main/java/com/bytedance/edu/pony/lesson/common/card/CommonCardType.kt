/*
 * Lists rich-media card kinds; Gson maps them to "image", "video" and "txt".
 */
package com.bytedance.edu.pony.lesson.common.card

import com.google.gson.annotations.SerializedName

/**
 * 富媒体卡片类型
 */
enum class CommonCardType {
    @SerializedName("image")
    IMAGE,            //图片
    @SerializedName("video")
    VIDEO,            //视频
    @SerializedName("txt")
    TXT
}
