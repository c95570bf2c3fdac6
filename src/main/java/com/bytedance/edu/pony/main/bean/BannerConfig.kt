/*
 * Gson model pairing the banner's display setting with color settings for each lesson kind.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BannerConfig(
    @SerializedName("banner")
    val banner: Banner,
    @SerializedName("color_configs")
    val colorConfigs: List<ColorConfig>
)
