/*
 * Asks to confirm one user plan, identified by userPlanId, with an optional token that defaults to
 * null; Gson maps both to their SerializedName keys. Each override consults PatchProxy.proxy with
 * the shared changeQuickRedirect first and returns the stub's result when isSupported is true.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class UserPlanConfirmRequest(
        /**需要确认的用户计划ID*/
        @SerializedName("user_plan_id")
        val userPlanId: Long,
        @SerializedName("token")
        val token: String? = null
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15323)
        return if (stub.isSupported) stub.result as Int else {
            // Long.hashCode folds the high 32 bits into the low ones. For userPlanId = 5 and a
            // null token, the result is 5 * 31 + 0 = 155.
            var result = userPlanId.hashCode()
            result = 31 * result + (token?.hashCode() ?: 0)
            result
        }
    }

    override fun equals(other: Any?): Boolean {
        val stub =  PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15324)
        return if (stub.isSupported) stub.result as Boolean else if (this === other) true else if (other !is UserPlanConfirmRequest) false else userPlanId == other.userPlanId && token == other.token
    }

    override fun toString(): String {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15326)
        return if (stub.isSupported) stub.result as String else "UserPlanConfirmRequest(userPlanId=$userPlanId, token=$token)"
    }
}
