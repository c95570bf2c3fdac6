/*
 * Gson-mapped question entry carrying its kind, a material id, and an optional url and name.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class TinderQAQuestion(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("qtype")
    val qtype: TinderQAType,
    @SerializedName("material_id")
    val materialId: Long,
    @SerializedName("url")
    val url: String?,
    @SerializedName("name")
    val name: String?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
