/*
 * Gson model of one slice: display and identity codes, the raw content string, two lengths, and
 * optional flags, homework and content type.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * contentBean is transient, so Gson neither reads nor writes it; as a var it can hold a parsed
 * SliceContent after deserialization.
 */
data class SliceData(
    @SerializedName("display_code")
    val displayCode: String,
    @SerializedName("identity_code")
    val identityCode: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("total_length")
    val totalLength: Int,
    @SerializedName("module_end_len")
    val moduleEndLen: Int,
    @SerializedName("modify_required")
    val modifyRequired: Boolean?,
    @SerializedName("homework")
    val homework: SliceHomework?,
    @SerializedName("content_type")
    @JsonAdapter(EnumIntSerializer::class)
    val contentType: ContentType?,
    @Transient
    var contentBean: SliceContent
)
