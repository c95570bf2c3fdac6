/*
 * Holds video player switches parsed from the JSON keys use_native_render, enable_video_log and
 * enable_alpha_player. Each property is nullable, and the accessor functions report null or false
 * as false.
 */
package com.bytedance.edu.pony.appsettings

import com.google.gson.annotations.SerializedName

data class VideoPlayerNativeRender(
    @SerializedName("use_native_render")
    val isNativeRenderEnable: Boolean? = null,
    @SerializedName("enable_video_log")
    val enableVideoLog: Boolean? = null,
    @SerializedName("enable_alpha_player")
    val enableAlphaPlayer: Boolean? = null,
) {
    fun isNativeRenderEnable(): Boolean {
        return isNativeRenderEnable == true

    }

    fun isVideoLogEnable(): Boolean {
        return enableVideoLog == true
    }

    fun enableAlphaPlayer(): Boolean {
        return enableAlphaPlayer == true
    }
}
