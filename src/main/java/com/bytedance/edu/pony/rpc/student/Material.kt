package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the snake_case keys in SerializedName, so renaming properties keeps the JSON.
 */
data class Material(@SerializedName("video_id") val videoId: String, @SerializedName("poster_url") val posterUrl: String)
