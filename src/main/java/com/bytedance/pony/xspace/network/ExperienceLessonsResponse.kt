/*
 * Gson envelope returned by ITccNetAPI.experienceLessons; either field may be null.
 */
package com.bytedance.pony.xspace.network

import com.google.gson.annotations.SerializedName

data class ExperienceLessonsResponse(
    @SerializedName("data")
    val `data`: ExperienceLessons? = null,
    @SerializedName("version_code")
    val version_code: String? = null
)
