/*
 * Gson model of a student's study path: lesson start and finish times plus the list of path items,
 * each of which may be null.
 */
package com.bytedance.edu.pony.rpc.student

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StudentStudyPath(
    @SerializedName("lesson_start_time")
    val lessonStartTime: Long?,
    @SerializedName("lesson_finish_time")
    val lessonFinishTime: Long?,
    @SerializedName("paths")
    val paths: List<StudyPathItem>?
)
