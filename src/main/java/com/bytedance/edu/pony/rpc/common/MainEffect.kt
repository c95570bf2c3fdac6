/*
 * Describes one effect with its effect and audio URLs, show and hide frame counts and a start
 * time, all under snake_case JSON keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class MainEffect(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("effect_url")
    val effectUrl: String,
    @SerializedName("audio_url")
    val audioUrl: String,
    @SerializedName("show_frames")
    val showFrames: Int,
    @SerializedName("hide_frames")
    val hideFrames: Int,
    @SerializedName("start_time")
    val startTime: Double,
)
