/*
 * Resource link made of an integer resource_type and a url, each with a default.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Resource(
    @SerializedName("resource_type") val resourceType: Int = 0,
    @SerializedName("url") val url: String = ""
)
