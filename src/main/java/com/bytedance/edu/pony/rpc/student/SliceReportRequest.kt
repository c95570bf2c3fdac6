/*
 * Carries the slice report sent for a lesson: the course, lesson, current slice and next slice
 * ids, each read from a snake_case JSON key by Gson. hashCode and toString first ask PatchProxy
 * through the shared changeQuickRedirect field and fall back to their own bodies, while equals
 * compares the four ids directly.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 课程阶段上报
 */
data class SliceReportRequest constructor(
    /**
     * 课程id
     */
    @SerializedName("course_id")
    val courseId: Long,
    /**
     * 课id
     */
    @SerializedName("lesson_id")
    val lessonId: Long,
    /**
     * 阶段课id
     */
    @SerializedName("current_slice_id")
    val currentSliceId: Long,
    /**
     * 下次阶段课id
     */
    @SerializedName("next_slice_id")
    val nextSliceId: Long,
) {

    /**
     * Shared by all instances and read by hashCode and toString on every call.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is SliceReportRequest) return false

        // All four ids must match, so two reports that differ only in nextSliceId are unequal.
        return courseId == other.courseId &&
            lessonId == other.lessonId &&
            currentSliceId == other.currentSliceId &&
            nextSliceId == other.nextSliceId

    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14926)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Each id is folded in with a factor of 31: ids 1, 2, 3, 4 give 31, then (31 + 2) * 31 =
        // 1023, then (1023 + 3) * 31 = 31806, then 31806 + 4 = 31810.
        var result: Int = 31 * courseId.hashCode()
        result = (result + lessonId.hashCode()) * 31
        result = (result + currentSliceId.hashCode()) * 31
        result = result + nextSliceId.hashCode()
        return result

    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14928)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "SliceReportRequest(" +
            "courseId=$courseId, " +
            "lessonId=$lessonId, " +
            "currentSliceId=$currentSliceId, " +
            "nextSliceId=$nextSliceId" +
            ")"
    }

}
