/*
 * Carries a screenshot string for one component, addressed by course, lesson and slice ids plus a
 * component id, with each field mapped to a snake_case JSON key. The three overrides follow one
 * pattern. Each first asks PatchProxy, using its own integer, and returns the proxy's result cast
 * to the expected type when that result is supported. Otherwise it runs the field-by-field logic
 * below.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ComponentScreenshotUpdateRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("component_id")
    val componentId: String,
    @SerializedName("screenshot")
    val screenshot: String
) {
    companion object {
        /**
         * This static slot is read on every call to the overrides, so reassigning it affects all
         * instances at once.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            13191
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // All five fields must match. Long ids compare by value and the strings compare by
        // content, so two separately built requests with identical text are equal.
        return this === other || other is ComponentScreenshotUpdateRequest && courseId == other.courseId && lessonId == other.lessonId && sliceId == other.sliceId && componentId == other.componentId && screenshot == other.screenshot
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any?>(),
            this,
            changeQuickRedirect,
            false,
            13190
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // This folds the fields in declaration order with multiplier 31 and wraps silently on Int
        // overflow. For example, courseId 1, lessonId 2 and sliceId 3 give 1*31+2=33, then
        // 33*31+3=1026, before the componentId and screenshot hashes are mixed in.
        return (31 * (31 * (31 * (courseId.hashCode() * 31 + lessonId.hashCode()) + sliceId.hashCode()) + componentId.hashCode()) + screenshot.hashCode())
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any?>(),
            this,
            changeQuickRedirect,
            false,
            13193
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "ComponentScreenshotUpdateRequest(courseId=$courseId, lessonId=$lessonId, sliceId=$sliceId, componentId=$componentId, screenshot=$screenshot)"
    }
}
