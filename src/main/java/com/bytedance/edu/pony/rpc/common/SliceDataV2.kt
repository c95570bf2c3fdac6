/*
 * Gson model pairing a version-two slice's raw content string with its type, which is read through
 * EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * contentBean is transient and skipped by Gson; as a var it can be set after parsing.
 */
data class SliceDataV2(
    @SerializedName("content")
    val content: String,
    @SerializedName("content_type")
    @JsonAdapter(EnumIntSerializer::class)
    val contentType: SliceContentType,
    @Transient
    var contentBean: SliceContentV2
)
