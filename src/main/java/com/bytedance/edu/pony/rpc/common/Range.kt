/*
 * Groups two I32Range values that Gson reads from the PascalCase keys CreateTime and UpdateTime;
 * either may be null.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class Range(
    @SerializedName("CreateTime")
    val createTime: I32Range?,
    @SerializedName("UpdateTime")
    val updateTime: I32Range?,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
