/*
 * Request body naming the lesson, course and lesson group to reset, serialized by Gson under
 * snake_case keys. hashCode and toString defer to PatchProxy before running their own logic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class StudentLessonResetRequest constructor(
    @SerializedName(value = "lesson_id")
    val lessonId: Long,
    @SerializedName(value = "course_id")
    val courseId: Long,
    @SerializedName(value = "lesson_group_id")
    val lessonGroupId: Long,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Two requests are equal only when all three ids match. The identity check skips the
     * comparisons when an object is compared with itself.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StudentLessonResetRequest) return false
        return lessonId == other.lessonId &&
                courseId == other.courseId &&
                lessonGroupId == other.lessonGroupId
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls(
                0
            ), this, changeQuickRedirect, false, 15040
        )
        if (proxyResult.isSupported) return proxyResult.result as Int
        // For lessonId=1, courseId=2, lessonGroupId=3 (a non-negative Long below 2^31 hashes to
        // itself): 31*1+2=33, then 31*33+3=1026. This uses the same fields as equals, so equal
        // requests always hash alike.
        var result = lessonId.hashCode()
        result = 31 * result + courseId.hashCode()
        result = 31 * result + lessonGroupId.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls(
                0
            ), this, changeQuickRedirect, false, 15042
        )
        // A supported proxy result replaces the generated text and must be a String, or the cast
        // throws.
        if (proxyResult.isSupported) return proxyResult.result as String
        return "StudentLessonResetRequest(lessonId=$lessonId, courseId=$courseId, lessonGroupId=$lessonGroupId)"
    }
}
