/*
 * Holds the student home page reply as Gson reads it from JSON, mapping each snake_case key to a
 * property; only currentPlan and lessonStatus are declared nullable.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Course
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * lessonStatus is converted by EnumIntSerializer rather than by Gson's default enum mapping, so
 * its JSON form depends on that adapter.
 */
data class HomePageResponse(
    @SerializedName("current_course")
    val currentCourse: CurrentCourse,

    @SerializedName("courses")
    val courses: List<Course>,

    @SerializedName("banners")
    val banners: List<AdInfo>,

    @SerializedName("current_plan")
    val currentPlan: CurrentPlan?,

    @SerializedName("lesson_status")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonStatus: FormalLessonStatus?,

    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
