/*
 * Carries only the key of a branch's default option, which Gson reads from default_option_key.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/** 分支数据结构V2版本 */
data class BranchDataV2(
    /** 默认选项的key */
    @SerializedName("default_option_key")
    val defaultOptionKey: String,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
