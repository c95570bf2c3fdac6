/*
 * Holds the reply to a plan confirmation call as Gson maps it from the user_plan_id and
 * status_info keys. Its equals, hashCode and toString each first call PatchProxy.proxy with the
 * companion's changeQuickRedirect and a fixed id, and return the cast proxy result when it reports
 * isSupported. Otherwise they run their own field-based code.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class UserPlanConfirmResponse(
    @SerializedName("user_plan_id") val userPlanId: Long?,
    @SerializedName("status_info") val statusInfo: StatusInfo) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15329)
        if (result.isSupported) { return result.result as Boolean }
        // The same instance skips the field checks; otherwise a null userPlanId matches only
        // another null userPlanId.
        if (this !== other) {
            return other is UserPlanConfirmResponse &&
                    userPlanId == other.userPlanId &&
                    statusInfo == other.statusInfo
        }
        return true
    }

    override fun hashCode(): Int { val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15328)
        if (result.isSupported) { return result.result as Int }
        return 31 * (userPlanId?.hashCode() ?: 0) + statusInfo.hashCode() }

    override fun toString(): String { val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15330)
        if (result.isSupported) { return result.result as String }
        return "UserPlanConfirmResponse(userPlanId=$userPlanId, statusInfo=$statusInfo)" }
}
