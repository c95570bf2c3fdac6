/*
 * Request body carrying only the id of the address to delete, which Gson writes under the key
 * address_id.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class DeleteAddressRequest(
    @SerializedName("address_id")
    val addressId: Long
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
