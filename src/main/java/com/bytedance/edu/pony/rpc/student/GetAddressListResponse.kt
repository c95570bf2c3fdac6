/*
 * Carries a decoded address-list reply: the address entries, a flag for whether more entries
 * remain beyond them, and the call status; the list and the flag may be absent.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetAddressListResponse(
    @SerializedName("address_list")
    val addressList: List<IAddressInfo>?,
    @SerializedName("has_more")
    val hasMore: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
