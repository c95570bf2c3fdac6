/*
 * Returns a page of fulfilment records with an optional Pagination block and a required
 * StatusInfo, each bound to a JSON key by Gson annotations. Each override first hands itself and
 * its arguments to PatchProxy with changeQuickRedirect, and uses the proxy's result when
 * isSupported is set. Otherwise it checks recordList, pagination and statusInfo in that order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Pagination
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

data class GetFulfillRecordResponse(
    @SerializedName("record_list")
    val recordList: List<FulfillRecord>?,
    @SerializedName("pagination")
    val pagination: Pagination?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect?=null
    }
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13672)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetFulfillRecordResponse) return false
        
        if (recordList != other.recordList) return false
        // Matching rests on Pagination's own equals, and null equals only null.
        if (pagination != other.pagination) return false
        if (statusInfo != other.statusInfo) return false
        
        return true
    }
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13671)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = recordList?.hashCode() ?: 0
        result = 31 * result + (pagination?.hashCode() ?: 0)
        // Field order matters: swapping recordList and pagination would change the hash, since
        // each earlier term is multiplied by 31 again.
        result = 31 * result + statusInfo.hashCode()
        return result
    }
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13673)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // The nested list, pagination and status text come from each one's own toString.
        return "GetFulfillRecordResponse(recordList=$recordList, pagination=$pagination, statusInfo=$statusInfo)"
    }
}
