/*
 * Wraps one map from StudentLevel keys to reason strings, which Gson reads from lesson_rec_reason.
 * Its equals, hashCode and toString use a supported PatchProxy result when one is present, and
 * otherwise act on that single map.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StudentLevel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class DiagnosisResultLessonRecommendedReason(
    /**
     * 评测完成后教学安排Tab课程推荐理由
     */
    @SerializedName("lesson_rec_reason")
    val lessonRecReason: Map<StudentLevel, String>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

	override fun equals(other: Any?): Boolean {
		val r = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13450)
		if (r.isSupported) {
			return r.result as Boolean
		}
        if (this === other) return true
        if (other !is DiagnosisResultLessonRecommendedReason) return false
        // Map equality checks that both maps hold the same key-value pairs, whatever their
        // iteration order, and an empty map equals another empty map.
        if (lessonRecReason != other.lessonRecReason) return false
        return true
    }

	override fun hashCode(): Int {
		val r = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13449)
		if (r.isSupported) {
			return r.result as Int
		}
        // A Map's hashCode is the sum of its entry hashes, so it does not depend on order and
        // stays consistent with the equals check above.
        var result = lessonRecReason.hashCode()
        return result
    }

	override fun toString(): String {
		val r = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13452)
		if (r.isSupported) {
			return r.result as String
		}
        return "DiagnosisResultLessonRecommendedReason(lessonRecReason=$lessonRecReason)"
    }
}
