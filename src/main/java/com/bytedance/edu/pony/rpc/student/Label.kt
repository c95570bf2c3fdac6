/*
 * Holds one label record that Gson reads from JSON. Each snake_case key maps to one property. The
 * three enum properties go through EnumIntSerializer instead of Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LabelKind
import com.bytedance.edu.pony.rpc.common.LabelType
import com.bytedance.edu.pony.rpc.common.SatisfactionKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * All six properties are non-null Kotlin types. labelInfo and satisfactionInfo are plain Int
 * values, and content is a String.
 */
data class Label (
    @SerializedName("label_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val labelKind: LabelKind,

    @SerializedName("label_type")
    @JsonAdapter(EnumIntSerializer::class)
    val labelType: LabelType,

    @SerializedName("satisfaction_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val satisfactionKind: SatisfactionKind,
    @SerializedName("label_info")
    val labelInfo: Int,
    @SerializedName("satisfaction_info")
    val satisfactionInfo: Int,

    @SerializedName("content")
    val content: String
) {

}
