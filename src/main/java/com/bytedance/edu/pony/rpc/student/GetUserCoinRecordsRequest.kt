/*
 * Request body for a paged fetch of the user's coin records; offset and limit both default to
 * null, so either may be left unset.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 用户课币信息
 */
data class GetUserCoinRecordsRequest(
    // 偏移
    @SerializedName("offset")
    val offset: Int? = null,

    @SerializedName("limit")
    val limit: Int? = null,

    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
