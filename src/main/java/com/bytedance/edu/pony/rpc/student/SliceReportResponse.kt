/*
 * Wraps the status info returned for a slice report, read from the status_info JSON key. Its
 * equals, hashCode and toString each try PatchProxy first through the shared changeQuickRedirect
 * field, and otherwise defer entirely to statusInfo.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 课程阶段上报
 */
data class SliceReportResponse constructor(
    /**
     * 状态码等
     */
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) {

    /**
     * Shared by all instances and consulted at the start of every overridden method below.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14932)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is SliceReportResponse) return false

        // Equality rests entirely on StatusInfo's own equals.
        return statusInfo == other.statusInfo

    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14931)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Returns statusInfo's hash unchanged, with no factor of 31, so two responses that equals
        // treats as equal also hash alike.
        return statusInfo.hashCode()

    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14933)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "SliceReportResponse(" +
            "statusInfo=$statusInfo" +
            ")"
    }

}
