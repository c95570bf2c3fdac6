/*
 * Update-check reply; both fields are nullable, so an absent can_update or message reads as null.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class CheckResult(
    // 是否可更新
    @SerializedName("can_update")
    val canUpdate: Boolean?,
    // 提示语
    @SerializedName("message")
    val message: String?,
)
