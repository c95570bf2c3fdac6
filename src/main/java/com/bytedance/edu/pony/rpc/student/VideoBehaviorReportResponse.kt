/*
 * Carries a behavior id, an adjustment flag and a status, which Gson reads from the snake_case
 * JSON keys. equals, hashCode and toString each first pass the call to PatchProxy.proxy with the
 * shared changeQuickRedirect field. When the result's isSupported is true, that result is cast and
 * returned. Only otherwise does the method compare, hash or format the three fields itself.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class VideoBehaviorReportResponse(
    @SerializedName("behavior_id")
    val behaviorId: Long?,
    @SerializedName("need_adjustment")
    val needAdjustment: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15378)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Reached only when the proxy declines; the same instance short-circuits before any field
        // is compared.
        if (this === other) return true
        return if (other !is VideoBehaviorReportResponse) {
            false
        } else behaviorId == other.behaviorId && needAdjustment == other.needAdjustment && statusInfo == other.statusInfo
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15376)
        // behaviorId and needAdjustment are nullable, and a null hashes as 0 through Kotlin's
        // Any?.hashCode, so two responses with both null still hash alike.
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else (behaviorId.hashCode() * 31 + needAdjustment.hashCode()) * 31 + statusInfo.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15379)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "VideoBehaviorReportResponse(behaviorId=${behaviorId}, needAdjustment=${needAdjustment}, statusInfo=${statusInfo})"
    }
}
