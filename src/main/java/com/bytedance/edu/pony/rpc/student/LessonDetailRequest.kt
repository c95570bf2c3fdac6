/*
 * Carries the course and lesson ids that pick one lesson, serialized by Gson under snake_case
 * keys; equality and hashing cover both ids.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class LessonDetailRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long
) {
    override fun equals(other: Any?): Boolean {
        return this === other || (javaClass == other?.javaClass && courseId == (other as LessonDetailRequest).courseId && lessonId == (other as LessonDetailRequest).lessonId)
    }

    override fun hashCode(): Int {
        // For courseId 1 and lessonId 2, the result is 1 * 31 + 2 = 33.
        return (courseId.hashCode() * 31) + lessonId.hashCode()
    }

    override fun toString(): String {
        return "LessonDetailRequest(courseId=" + courseId + ", lessonId=" + lessonId + ")"
    }

    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var changeQuickRedirect: ChangeQuickRedirect
    }
}
