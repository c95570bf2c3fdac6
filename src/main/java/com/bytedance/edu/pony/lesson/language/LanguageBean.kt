/*
 * Holds a video's id and name, read from the JSON keys video_id and video_name, and exposes the id
 * through ILanguageBean.
 */
package com.bytedance.edu.pony.lesson.language

import androidx.annotation.Keep
import com.bytedance.edu.pony.lesson.common.components.ILanguageBean
import com.google.gson.annotations.SerializedName

@Keep
data class LanguageBean(
    @SerializedName("video_id")
    val videoId: String = "",
    @SerializedName("video_name")
    val videoName: String = ""
) : ILanguageBean {
    override fun videoId(): String {
        return videoId
    }
}
