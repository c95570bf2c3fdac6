/*
 * Single-property reply value carrying the status_info object that Gson reads from JSON. equals,
 * hashCode and toString try PatchProxy.proxy through changeQuickRedirect first. When that result
 * is not supported, two instances are equal if they are the same object or if their statusInfo
 * values are equal.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CreateStudentBehaviorDataResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13337)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateStudentBehaviorDataResponse) return false

        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val result1 = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13336)
        if (result1.isSupported) {
            return result1.result as Int
        }
        // The hash is statusInfo's own hash, which stays consistent with equals comparing only
        // statusInfo.
        return statusInfo.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13339)
        if (result.isSupported) {
            return result.result as String
        }
        return "CreateStudentBehaviorDataResponse(statusInfo=$statusInfo)"
    }
}
