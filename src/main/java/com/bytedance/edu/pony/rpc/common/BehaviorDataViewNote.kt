/*
 * Holds the same two Long ids as the interrupt record, keyed course_id and lesson_id.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class BehaviorDataViewNote(

    @SerializedName("course_id")
    val courseId: Long,

    @SerializedName("lesson_id")
    val lessonId: Long
)
