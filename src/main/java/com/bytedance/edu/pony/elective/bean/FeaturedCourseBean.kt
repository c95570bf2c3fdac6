/*
 * Gson model of the featured tab response: the list of banners and the list of modules.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "banners" fills courseBanners, and both lists default to empty.
 */
@Keep
data class FeaturedCourseBean constructor(
        @SerializedName("banners")
        val courseBanners: List<CourseBanner> = listOf(),
        @SerializedName("modules")
        val modules: List<Module> = listOf()
)
