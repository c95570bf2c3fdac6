/*
 * Gson envelope returned by ITccNetAPI.h5Lessons; data and version_code may be null.
 */
package com.bytedance.pony.xspace.network

import com.google.gson.annotations.SerializedName

data class H5LessonsResponse(
    @SerializedName("data")
    val `data`: H5Lessons? = null,
    @SerializedName("version_code")
    val version_code: String? = null
)
