/*
 * Wraps one optional course id for a course outline lookup, sent under the key "course_id". Its
 * three overrides return PatchProxy's result through changeQuickRedirect when that result reports
 * isSupported, and otherwise use only courseId.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

data class GetCourseOutlineRequest(
    @SerializedName("course_id")
    val courseId: Long? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect?=null
    }
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13657)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetCourseOutlineRequest) return false
        
        // Boxed Long values compare by value here, so two requests that both hold null are equal.
        if (courseId != other.courseId) return false
        
        return true
    }
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13656)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // With a single field no 31 multiplier is needed; a Long hashes as its high and low 32
        // bits XORed, so courseId=5 gives 5 and null gives 0.
        return courseId?.hashCode() ?: 0
    }
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13659)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetCourseOutlineRequest(courseId=$courseId)"
    }
}
