/*
 * Holds one video's layout metadata. Gson maps the short JSON keys v, f, w, h, videoW, videoH and
 * aFrame to the named fields, while path, align and rgbFrame are read under their own names.
 */
package com.bytedance.pony.xspace.widgets.alphaplayer

import com.google.gson.annotations.SerializedName

data class VideoItem(
    val path: String,
    val align: Int?,
    @SerializedName("v") val version: Int?,
    @SerializedName("f") val totalFrame: Int?,
    @SerializedName("w") val actualWidth: Int?,
    @SerializedName("h") val actualHeight: Int?,
    @SerializedName("videoW") val videoWidth: Int?,
    @SerializedName("videoH") val videoHeight: Int?,
    @SerializedName("aFrame") val alphaFrame: List<Int>? = null, // 透明通道所在坐标信息
    val rgbFrame: List<Int>? = null // RGB通道所在坐标信息
)
