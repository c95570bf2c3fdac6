/*
 * Requests fulfilment records one page at a time, using a string cursor and a count. Both fields
 * are optional and keyed by Gson annotations. The overrides make the same PatchProxy check on
 * changeQuickRedirect as the other types, and otherwise work on cursor, then count.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

data class GetFulfillRecordRequest(
    @SerializedName("cursor")
    val cursor: String? = null,
    @SerializedName("count")
    val count: Int? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect?=null
    }
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13667)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetFulfillRecordRequest) return false
        
        // The String cursor compares by content, not by identity.
        if (cursor != other.cursor) return false
        if (count != other.count) return false
        
        return true
    }
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13666)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = cursor?.hashCode() ?: 0
        // Example: cursor "ab" hashes to 97*31+98 = 3105, then count 10 gives 31*3105+10 = 96265.
        result = 31 * result + (count?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13669)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetFulfillRecordRequest(cursor=$cursor, count=$count)"
    }
}
