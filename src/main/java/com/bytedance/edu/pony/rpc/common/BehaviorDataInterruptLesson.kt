/*
 * Pairs a course id and a lesson id, both Long, under snake_case JSON keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class BehaviorDataInterruptLesson (

    @SerializedName("course_id")
    val courseId: Long,

    @SerializedName("lesson_id")
    val lessonId: Long
)
