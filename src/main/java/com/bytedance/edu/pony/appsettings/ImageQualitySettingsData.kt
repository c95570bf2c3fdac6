/*
 * Carries the image quality read from the JSON field quality, and the value may be null.
 */
package com.bytedance.edu.pony.appsettings

import com.google.gson.annotations.SerializedName

data class ImageQualitySettingsData(
    @SerializedName("quality") val imageQuality: Int? = null
)
