/*
 * Material kinds that Gson reads and writes as the lowercase strings image, video and empty.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class MaterialType {
    @SerializedName("image")
    IMAGE,
    @SerializedName("video")
    VIDEO,
    @SerializedName("empty")
    EMPTY
}
