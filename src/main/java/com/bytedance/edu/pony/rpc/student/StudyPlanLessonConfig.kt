/*
 * Carries one lesson timing setting, the preparation lead time before a course, read from
 * course_time_before.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class StudyPlanLessonConfig(
    /**
     * 课程提前准备的时长
     */
    @SerializedName("course_time_before")
    val courseTimeBefore: Long
)
