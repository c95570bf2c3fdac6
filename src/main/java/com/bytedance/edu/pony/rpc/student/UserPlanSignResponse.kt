/*
 * Wraps only a StatusInfo for the plan report reply, read from the status_info key. Each override
 * asks PatchProxy first and uses its result when isSupported holds.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 学习计划上报响应
 */
data class UserPlanSignResponse(
    @SerializedName("status_info") val statusInfo: StatusInfo) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15344)
        if (result.isSupported) { return result.result as Boolean }
        // Identity short-circuits; otherwise another UserPlanSignResponse matches when its
        // statusInfo is equal.
        if (this !== other) {
            return other is UserPlanSignResponse &&
                    statusInfo == other.statusInfo
        }
        return true
    }

    override fun hashCode(): Int { val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15343)
        if (result.isSupported) { return result.result as Int }
        // With a single field, the hash is statusInfo's own hash, so it agrees with the equals
        // check above.
        return statusInfo.hashCode() }

    override fun toString(): String { val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15346)
        if (result.isSupported) { return result.result as String }
        return "UserPlanSignResponse(statusInfo=$statusInfo)" }
}
