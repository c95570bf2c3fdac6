/*
 * Gson-mapped profile of the officer who wrote an answer: an id, a nickname, an avatar string and
 * a school, all declared non-null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QaOfficerInfo(
    @SerializedName("officer_id") val officerId: Long,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("school") val school: String
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
