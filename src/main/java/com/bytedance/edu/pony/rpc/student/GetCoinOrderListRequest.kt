/*
 * Carries paging parameters for a coin order list call, with JSON keys set by Gson annotations.
 * Its equals, hashCode and toString each call PatchProxy first, passing the shared static
 * changeQuickRedirect. When that call's result reports isSupported, the method returns that
 * result; otherwise it falls back to logic based on offset and limit.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

data class GetCoinOrderListRequest(
    @SerializedName("offset")
    val offset: Int? = null,
    @SerializedName("limit")
    val limit: Int? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect?=null
    }
    override fun equals(other: Any?): Boolean {
        // equals passes the compared object to the proxy; the proxied result must be a Boolean, or
        // the cast throws.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13646)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetCoinOrderListRequest) return false
        
        if (offset != other.offset) return false
        if (limit != other.limit) return false
        
        return true
    }
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13645)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = offset?.hashCode() ?: 0
        // Nulls count as 0, so offset=1, limit=20 gives 31*1+20 = 51, while offset=null, limit=20
        // gives 20.
        result = 31 * result + (limit?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13647)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetCoinOrderListRequest(offset=$offset, limit=$limit)"
    }
}
