/*
 * Pairs the province list returned by an address-area lookup with a StatusInfo. provinceList may
 * be null, so callers must handle null separately from an empty list.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetAddressAreaListResponse(
        @SerializedName("province_list")
        val provinceList: List<Province>?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
