/*
 * Wraps the JSON "adjustments" array of post-diagnosis review items. Equality and hashing go
 * through the list, so two instances match only when their lists hold equal
 * LessonReviewItemAfterDiagnosis entries in the same order. Each method first returns a hotfix
 * redirect's result when PatchProxy reports one as supported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class LessonReviewAfterDiagnosis(
    @SerializedName("adjustments")
    val adjustments: List<LessonReviewItemAfterDiagnosis>?
) {
    companion object {
        // Hotfix hook: when set, PatchProxy may supply the result of a method instead of its body.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14281)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is LessonReviewAfterDiagnosis) {
            return false
        }
        val lessonReviewAfterDiagnosis: LessonReviewAfterDiagnosis = other as LessonReviewAfterDiagnosis
        // List equality is element by element and depends on order. A null list equals only
        // another null list.
        return adjustments == lessonReviewAfterDiagnosis.adjustments
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14280)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else if (adjustments != null) adjustments.hashCode() else 0
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14282)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "LessonReviewAfterDiagnosis(adjustments=$adjustments)"
    }
}
