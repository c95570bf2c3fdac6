/*
 * Gson model whose lesson_ids field is kept as one raw string.
 */
package com.bytedance.pony.xspace.network

import com.google.gson.annotations.SerializedName

data class ExperienceLessons(
    @SerializedName("lesson_ids")
    val lessonIds: String?
)
