/*
 * Request body for reporting a learning plan, serialized by Gson under the keys user_plan_id and
 * token. Token defaults to null, so callers may pass only the id. Equals, hashCode and toString
 * consult PatchProxy before running their own code.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 学习计划上报请求
 */
data class UserPlanSignRequest(
    @SerializedName("user_plan_id") val userPlanId: Long,
    @SerializedName("token") val token: String? = null) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15340)
        if (result.isSupported) { return result.result as Boolean }
        // Two requests with the same id are not equal when only one of them has a null token.
        if (this !== other) {
            return other is UserPlanSignRequest &&
                    userPlanId == other.userPlanId &&
                    token == other.token
        }
        return true
    }

    override fun hashCode(): Int { val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15339)
        if (result.isSupported) { return result.result as Int }
        // Example: userPlanId 1 with no token gives 31 × 1 + 0 = 31, because a null token counts
        // as 0.
        return 31 * userPlanId.hashCode() + (token?.hashCode() ?: 0) }

    override fun toString(): String { val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15341)
        if (result.isSupported) { return result.result as String }
        return "UserPlanSignRequest(userPlanId=$userPlanId, token=$token)" }
}
