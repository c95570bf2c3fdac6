/*
 * Response to an address deletion that carries only a StatusInfo read from the status_info key, so
 * callers judge the result through that object.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class DeleteAddressResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
