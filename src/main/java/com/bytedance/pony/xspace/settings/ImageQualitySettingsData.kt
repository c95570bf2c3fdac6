/*
 * Holds the image quality read from the JSON field named quality, null if absent.
 */
package com.bytedance.pony.xspace.settings

import com.google.gson.annotations.SerializedName

data class ImageQualitySettingsData(
    @SerializedName("quality")
    val imageQuality: Int? = null
)
