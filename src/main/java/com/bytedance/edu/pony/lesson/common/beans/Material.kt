/*
 * Video id and poster URL of a material; each missing JSON key leaves null.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Material(
    @SerializedName("video_id")
    val videoId: String? = null,
    @SerializedName("poster_url")
    val posterUrl: String? = null,
)
