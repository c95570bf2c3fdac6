/*
 * Describes a request for a lesson map: course and lesson ids, the time used so far and an
 * optional module index, sent under the keys set by SerializedName. Each overridden method defers
 * to PatchProxy.proxy when its result is supported, and otherwise computes its result from the
 * four fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class LessonMapRequest(
        @SerializedName("course_id")
        val courseId: Long,
        @SerializedName("lesson_id")
        val lessonId: Long,
        @SerializedName("current_used_time")
        val currentUsedTime: Int,
        @SerializedName("module_index")
        val moduleIndex: Int? = null) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14192)
        if (result.isSupported) {
            return result.result as Int
        }
        // Long.hashCode folds the high 32 bits into the low ones, so small ids hash to themselves.
        // For example, ids 1 and 2, time 3 and no module index give ((1*31+2)*31+3)*31+0 = 31806.
        return (((courseId.hashCode() * 31 + lessonId.hashCode()) * 31 + currentUsedTime.hashCode()) * 31 + (moduleIndex?.hashCode()
                ?: 0))
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14193)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        } else if (other !is LessonMapRequest) {
            return false
        } else {
            (other as LessonMapRequest).let {
                // The three non-null fields compare by value and moduleIndex compares with
                // null-aware ==, so two requests with no module index are equal when the other
                // fields match.
                return courseId == it.courseId && lessonId == it.lessonId &&
                        currentUsedTime == it.currentUsedTime && moduleIndex == it.moduleIndex
            }
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14196)
        if (result.isSupported) {
            return result.result as String
        }
        return "LessonMapRequest(courseId=$courseId, lessonId=$lessonId, currentUsedTime=$currentUsedTime, moduleIndex=$moduleIndex)"
    }
}
