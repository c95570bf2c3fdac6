/*
 * Gson-mapped option with a nullable string value and a ComponentResult type.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class TinderQAOption(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("type")
    val type: ComponentResult?,
    @SerializedName("value")
    val value: String?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
