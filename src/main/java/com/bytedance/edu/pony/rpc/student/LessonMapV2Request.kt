/*
 * Holds the course, lesson, used time and optional module index sent to ask for a version 2.0
 * lesson map, with a Gson key name for each property. Its hand-written equals, hashCode and
 * toString run the PatchProxy hook first and otherwise work field by field.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

/**
 * 地图2.0请求体
 */
data class LessonMapV2Request(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("current_used_time") val currentUsedTime: Int,
    @SerializedName("module_index") val moduleIndex: Int? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

    /**
     * moduleIndex is the only nullable property, so two requests that both leave it null are equal
     * when the three numbers match.
     */
    override fun equals(other: Any?): Boolean {
        var res = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14232)
        if (res.isSupported)
            return res.result as Boolean
        if (this === other) return true

        if (other !is LessonMapV2Request) return false

        if (courseId != other.courseId) return false
        if (lessonId != other.lessonId) return false
        if (currentUsedTime != other.currentUsedTime) return false
        if (moduleIndex != other.moduleIndex) return false

        return true
    }

    /**
     * Worked example: courseId 1, lessonId 2, currentUsedTime 3 and moduleIndex null give 1, then
     * 31*1+2 = 33, then 31*33+3 = 1026, then 31*1026+0 = 31806.
     */
    override fun hashCode(): Int {
        var res = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14231)
        if (res.isSupported)
            return res.result as Int

        var result = courseId.hashCode()
        result = 31 * result + lessonId.hashCode()
        result = 31 * result + currentUsedTime.hashCode()
        result = 31 * result + (moduleIndex?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        var res = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14234)
        if (res.isSupported)
            return res.result as String
        return "LessonMapV2Request(courseId=$courseId, lessonId=$lessonId, currentUsedTime=$currentUsedTime, moduleIndex=$moduleIndex)"
    }
}
