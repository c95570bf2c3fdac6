/*
 * Holds one page of a coin order list reply: the orders, a has_more flag and a required status
 * block, each mapped to a JSON key by Gson annotations. As in the request types, each override
 * first calls PatchProxy with the shared changeQuickRedirect and returns its result when
 * isSupported is set. Otherwise it compares, hashes or prints the three fields in declaration
 * order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

data class GetCoinOrderListResponse(
    @SerializedName("info_list")
    val infoList: List<Order>?,
    @SerializedName("has_more")
    val hasMore: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect?=null
    }
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13651)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetCoinOrderListResponse) return false
        
        // Lists compare element by element, in order, through Order's own equals, and two null
        // lists count as equal.
        if (infoList != other.infoList) return false
        if (hasMore != other.hasMore) return false
        if (statusInfo != other.statusInfo) return false
        
        return true
    }
    override fun hashCode(): Int {
        // hashCode and toString take no arguments, so they hand the proxy an empty array.
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13650)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = infoList?.hashCode() ?: 0
        result = 31 * result + (hasMore?.hashCode() ?: 0)
        // statusInfo is declared non-null, so it is hashed with no null fallback; with infoList
        // null and hasMore true the result is 31*1231 + statusInfo.hashCode().
        result = 31 * result + statusInfo.hashCode()
        return result
    }
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13652)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetCoinOrderListResponse(infoList=$infoList, hasMore=$hasMore, statusInfo=$statusInfo)"
    }
}
