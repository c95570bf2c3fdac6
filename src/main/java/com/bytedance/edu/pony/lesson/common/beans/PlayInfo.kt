/*
 * Holds a video's id and its video model, both kept as plain strings from the JSON.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PlayInfo(
    @SerializedName("video_id") val videoId: String,
    @SerializedName("video_model") val videoModel: String
)
