/*
 * Body of the home request: banners, course list, and the optional current course and plan.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HomePageBean(
    @SerializedName("banners") val courseBanners: List<CourseBanner> = emptyList(),
    val courses: List<CourseDetail> = emptyList(),
    @SerializedName("current_course") val currentCourse: CurrentCourse? = null,
    @SerializedName("current_plan") val currentPlan: CurrentPlan? = null
)
