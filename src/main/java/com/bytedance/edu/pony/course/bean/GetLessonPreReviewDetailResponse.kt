/*
 * Wraps a single Lesson as the content of a pre-review detail response. It is Serializable with a
 * fixed serialVersionUID. Its equals, hashCode and toString return PatchProxy's result whenever
 * that result reports isSupported. Otherwise they depend only on lesson, so two responses are
 * equal exactly when their lessons are equal.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

data class GetLessonPreReviewDetailResponse(
    val lesson: Lesson
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = -5844963047731445768
    }

    override fun equals(other: Any?): Boolean {
        var patchProxyResult =
            PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1953)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is GetLessonPreReviewDetailResponse) return false

        // Equality is delegated entirely to Lesson.equals.
        if (lesson != other.lesson) return false

        return true
    }

    override fun hashCode(): Int {
        var patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1952)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Reusing the lesson's hash keeps hashCode consistent with equals, which compares nothing
        // else.
        return lesson.hashCode()
    }

    override fun toString(): String {
        var patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1955)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
        return "GetLessonPreReviewDetailResponse(" +
                "lesson=$lesson" +
                ")"
    }
}
