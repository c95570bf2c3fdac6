/*
 * Holds the status block returned after a V2 collection creation, which Gson reads from
 * status_info. Field for field it matches CreateCollectionResponse. Each of its three overrides
 * tries PatchProxy first and otherwise uses statusInfo alone.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CreateCollectionV2Response(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // The compared object is passed to the proxy, so a supported result can decide equality on
        // its own.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13297);
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateCollectionV2Response) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13296);
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        return statusInfo.hashCode()
    }

    override fun toString(): String {
        // Without proxy support, the string shows only statusInfo, rendered through its own
        // toString.
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13299);
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "CreateCollectionV2Response(statusInfo=$statusInfo)"
    }
}
