/*
 * Carries the course and lesson ids for a lesson analysis brief request, which Gson writes under
 * snake_case keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * lessonGroupId defaults to null, so callers may pass only the two ids.
 */
data class GetStudentLessonAnalysisBriefRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long? = null
) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
