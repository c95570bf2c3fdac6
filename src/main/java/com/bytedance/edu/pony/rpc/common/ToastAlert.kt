/*
 * Gson-mapped toast payload pairing an adjust_message text with a page_name, both declared
 * non-nullable strings.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ToastAlert(
    @SerializedName("adjust_message")
    val adjustMessage: String,
    @SerializedName("page_name")
    val pageName: String
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
