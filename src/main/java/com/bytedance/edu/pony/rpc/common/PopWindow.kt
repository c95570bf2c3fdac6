/*
 * Carries a pop-up's picture, schema and text decoded by Gson, where only title and message are
 * declared nullable.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * The key "buttom_message" is matched literally, so its spelling must agree with the payload.
 */
data class PopWindow(
        @SerializedName("picture_url") val pictureUrl: String,
        @SerializedName("schema") val schema: String,
        @SerializedName("buttom_message") val buttomMessage: String,
        @SerializedName("page_name") val pageName: String,
        @SerializedName("title") val title: String?,
        @SerializedName("message") val message: String?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
