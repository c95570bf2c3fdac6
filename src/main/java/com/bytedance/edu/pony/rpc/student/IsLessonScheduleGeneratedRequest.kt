/*
 * Asks whether the lesson schedule for one user plan has been generated, sent through Gson as a
 * single user_plan_id field. hashCode and toString check the static changeQuickRedirect and return
 * PatchProxy's supported result before running their own logic. equals has no such check and
 * always compares userPlanId directly.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class IsLessonScheduleGeneratedRequest(
        @SerializedName("user_plan_id")
        val userPlanId: Long) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IsLessonScheduleGeneratedRequest) return false
        if (userPlanId != other.userPlanId) return false
        return true
    }

    override fun hashCode(): Int {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 14068)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as Int
            }
        }
        // The hash is just Long.hashCode of the id, so plan id 42 hashes to 42, in step with
        // equals comparing only that id.
        return userPlanId.hashCode()
    }

    override fun toString(): String {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 14071)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as String
            }
        }
        return "IsLessonScheduleGeneratedRequest(userPlanId=$userPlanId)"
    }

}
