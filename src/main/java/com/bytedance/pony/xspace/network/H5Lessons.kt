/*
 * Gson model whose key includes the .json suffix, read as a string.
 */
package com.bytedance.pony.xspace.network

import com.google.gson.annotations.SerializedName

data class H5Lessons(
    @SerializedName("h5_player_lesson_id.json")
    val lessonIds: String?
)
