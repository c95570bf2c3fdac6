/*
 * Gson-mapped data holder that groups a count_down number with lists of TinderQAOption and
 * TinderQAQuestion; every field and list element is nullable, so absent keys arrive as null.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class TinderQABean(
    @SerializedName("count_down")
    val countDown: Long?,
    @SerializedName("options")
    val options: List<TinderQAOption?>?,
    @SerializedName("questions")
    val questions: List<TinderQAQuestion?>?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
