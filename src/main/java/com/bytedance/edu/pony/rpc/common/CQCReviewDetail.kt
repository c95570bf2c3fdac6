/*
 * Holds one knowledge-review entry for a slice, parsed by Gson: its id, title, content, a material
 * type read through EnumIntSerializer, and a display code that may be null.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

// CQC知识回顾信息
data class CQCReviewDetail(
    @SerializedName("slice_id")
    val sliceId: Long,

    @SerializedName("title")
    val title: String,

    @SerializedName("content")
    val content: String,

    @SerializedName("material_type")
    @JsonAdapter(EnumIntSerializer::class)
    val materialType: MaterialType,

    @SerializedName("display_code")
    val displayCode: String?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
