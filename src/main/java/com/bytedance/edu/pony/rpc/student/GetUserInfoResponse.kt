/*
 * Response carrying the user's User record, a map from string keys to CheckResult values, and the
 * status_info block. Only statusInfo is declared non-null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.User
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

// 获取用户信息
data class GetUserInfoResponse(

    @SerializedName("user_info")
    val userInfo: User?,

    // CheckResult
    @SerializedName("check_result")
    val checkResult: Map<String, CheckResult>?,

    // StatusInfo
    @SerializedName("status_info")
    val statusInfo: StatusInfo,

    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
