package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 这里对应 content 中的内容保存的HTML 的json 内容
 */
@Keep
data class SliceContentBean(
        @SerializedName("jump_info") val jumpInfo: SliceJumpInfo? = null,
        @SerializedName("main") val mainElements: List<MainElement> = listOf(),
        @SerializedName("videos") val videoDatas: List<VideoData>? = null,
        @SerializedName("components") val componentDatas: List<ComponentData>? = null
)
