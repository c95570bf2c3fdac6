/*
 * Gson-mapped status pair read from the JSON keys status_code and status_msg, plus a static
 * changeQuickRedirect slot in its companion.
 */
package com.bytedance.edu.pony.homework.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class StatusInfo(
    @SerializedName("status_code")
    val statusCode: Int,
    @SerializedName("status_msg")
    val statusMsg: String,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
