/*
 * Models the lesson map reply: remaining time, a completion percentage kept as a string, the list
 * of MapModule entries and a StatusInfo block. Equality and hashing cover every field, so the
 * list's and StatusInfo's own equals and hashCode decide the outcome. Each override first returns
 * the PatchProxy.proxy result when isSupported is true.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class LessonMapResponse(
        @SerializedName("remaining_time")
        val remainingTime: Int,
        @SerializedName("completion_percentage")
        val completionPercentage: String,
        @SerializedName("modules")
        val modules: List<MapModule>,
        @SerializedName("status_info")
        val statusInfo: StatusInfo) {

    companion object {
        /**
         * This is a static field through JvmField, shared by all instances. Each override below
         * passes it to PatchProxy.proxy with its own numeric id.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14198)
        if (result.isSupported) {
            return result.result as Int
        }
        // Gson may leave non-null fields unset, so nulls are tolerated here
        return (((remainingTime.hashCode() * 31 + (completionPercentage?.hashCode() ?: 0)) * 31 + (modules?.hashCode()
                ?: 0)) * 31 + (statusInfo?.hashCode() ?: 0))
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14199)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        } else if (other !is LessonMapResponse) {
            return false
        } else {
            (other as LessonMapResponse).let {
                // List equality compares the modules element by element in order, so the same
                // modules in a different order make two responses unequal.
                return remainingTime == it.remainingTime && completionPercentage == it.completionPercentage &&
                        modules == it.modules && statusInfo == it.statusInfo
            }
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14201)
        if (result.isSupported) {
            return result.result as String
        }
        // Prints the whole module list through each MapModule's toString, so the output grows with
        // the list size.
        return "LessonMapResponse(remainingTime=$remainingTime, completionPercentage=$completionPercentage, modules=$modules, statusInfo=$statusInfo)"
    }
}
