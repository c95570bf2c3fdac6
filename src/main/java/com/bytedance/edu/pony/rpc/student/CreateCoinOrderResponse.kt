/*
 * Carries the reply to creating a coin order: an optional order id plus a status block, which Gson
 * reads and writes under snake_case keys. Each of equals, hashCode and toString first offers the
 * call to PatchProxy with the shared changeQuickRedirect. It runs its own field-based logic only
 * when the proxy does not report support.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CreateCoinOrderResponse(
    @SerializedName("order_id")
    val orderId: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) {
    companion object {
        /**
         * This field is shared by all instances, starts null, and is handed to PatchProxy by every
         * override below.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13278);
        if (proxy.isSupported) {
            // A supported proxy result is returned as-is, so none of the identity or field checks
            // below run.
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateCoinOrderResponse) return false
        if (orderId != other.orderId) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13277);
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // A null orderId counts as 0, so a null id yields 31*0 plus statusInfo's hash, which is
        // statusInfo's hash alone.
        var result = orderId?.hashCode() ?: 0
        result = 31 * result + (statusInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13279);
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "CreateCoinOrderResponse(orderId=$orderId, statusInfo=$statusInfo)"
    }
}
