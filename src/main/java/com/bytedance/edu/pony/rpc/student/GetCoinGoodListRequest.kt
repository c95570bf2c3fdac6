/*
 * Paging request for the coin goods list. Offset and limit both default to null, so a caller may
 * build it with neither set.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetCoinGoodListRequest(
    // offset
    @SerializedName("offset")
    val offset: Int? = null,
    // limit
    @SerializedName("limit")
    val limit: Int? = null,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
