/*
 * Holds the paging parameters for fetching an address list. offset and limit both default to null,
 * so a request built with no arguments carries neither value.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetAddressListRequest(
        @SerializedName("offset")
        val offset: Int? = null,
        @SerializedName("limit")
        val limit: Int? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
