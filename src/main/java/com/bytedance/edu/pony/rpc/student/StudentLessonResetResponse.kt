/*
 * Reply to a lesson reset that holds only a StatusInfo. Equality, hashing and printing all reduce
 * to that one field once PatchProxy.proxy declines to answer through changeQuickRedirect.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class StudentLessonResetResponse constructor(
    @SerializedName(value = "status_info")
    val statusInfo: StatusInfo,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun equals(other: Any?): Boolean {
        // If the proxy supports this call, its Boolean result is returned as is, so neither the
        // identity test nor the statusInfo comparison runs.
        val proxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15047)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other !is StudentLessonResetResponse) return false
        return statusInfo == other.statusInfo
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls(
                0
            ), this, changeQuickRedirect, false, 15046
        )
        if (proxyResult.isSupported) return proxyResult.result as Int
        // With a single field there is no 31-multiplier fold. The hash equals statusInfo's own,
        // which keeps it consistent with equals.
        return statusInfo.hashCode()
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls(
                0
            ), this, changeQuickRedirect, false, 15048
        )
        if (proxyResult.isSupported) return proxyResult.result as String
        // Text form delegates to StatusInfo's own toString for the field's contents.
        return "StudentLessonResetResponse(statusInfo=$statusInfo)"
    }
}
