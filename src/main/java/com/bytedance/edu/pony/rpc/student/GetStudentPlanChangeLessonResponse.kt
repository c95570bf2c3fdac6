/*
 * Carries the chapter list returned for a plan change-lesson request, together with its
 * StatusInfo. equals, hashCode and toString consult PatchProxy.proxy before falling back to
 * field-wise logic over chapters and statusInfo.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetStudentPlanChangeLessonResponse(
    @SerializedName("chapters")
    val chapters: List<ChapterInfo>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // A supported proxy result replaces the whole comparison, and its value must be a Boolean
        // or the cast throws.
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13836)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetStudentPlanChangeLessonResponse) return false
        if (this.chapters != other.chapters) return false
        if (this.statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13835)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null chapters list adds 0 and an empty one adds 1, so the two hash differently as well
        // as comparing unequal.
        var result1 = chapters?.hashCode() ?: 0
        result1 = 31 * result1 + statusInfo.hashCode()
        return result1
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13839)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetStudentPlanChangeLessonResponse(chapters=$chapters, statusInfo=$statusInfo)"
    }
}
