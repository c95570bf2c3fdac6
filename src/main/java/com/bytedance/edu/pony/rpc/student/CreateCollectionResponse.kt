/*
 * Wraps only the status block returned after creating a collection, which Gson maps from
 * status_info. Its equals, hashCode and toString each defer to PatchProxy when it reports support.
 * Otherwise they depend solely on statusInfo.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CreateCollectionResponse(
    @SerializedName("status_info") val statusInfo: StatusInfo
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // A supported proxy result short-circuits the identity, type and field checks below.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13287);
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateCollectionResponse) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13286);
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // With a single field, the hash is just statusInfo's own, which matches equals comparing
        // only that field.
        return statusInfo.hashCode()
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13290);
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "CreateCollectionResponse(statusInfo=$statusInfo)"
    }
}
