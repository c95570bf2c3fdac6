/*
 * Lists the background kinds; Gson maps the JSON strings "image" and "video" onto them.
 */
package com.bytedance.edu.pony.lesson.simpleqa

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class BackgroundType {
    /**
     * 图片
     */
    @SerializedName("image")
    IMAGE,

    /**
     * 视频
     */
    @SerializedName("video")
    VIDEO,
}
