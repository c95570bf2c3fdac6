/*
 * Holds three optional video-player flags read from JSON keys; each accessor turns a missing or
 * false value into false, so only an explicit true enables a feature.
 */
package com.bytedance.pony.xspace.settings

import com.google.gson.annotations.SerializedName

data class VideoPlayerNativeRender(
    @SerializedName("use_native_render")
    val isNativeRenderEnable: Boolean? = null,
    @SerializedName("enable_video_log")
    val enableVideoLog: Boolean? = null,
    @SerializedName("enable_alpha_player")
    val enableAlphaPlayer: Boolean? = null,
) {
    fun isNativeRenderEnabled() = isNativeRenderEnable == true
    fun isVideoLogEnable() = enableVideoLog == true
    fun enableAlphaPlayer() = enableAlphaPlayer == true
}
