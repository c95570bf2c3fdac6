/*
 * Lists the two guess media kinds, read from the JSON strings image and video.
 */
package com.bytedance.edu.pony.lesson.guess

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class GuessType {
    @SerializedName("image")
    Image,

    @SerializedName("video")
    Video;
}
