/*
 * Describes one image by pixel width and height, url, uri and format; @Keep lets the reflective
 * Gson mapping survive code shrinking.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Image(
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("url")
    val url: String,
    @SerializedName("uri")
    val uri: String,
    @SerializedName("format")
    val format: String
)
