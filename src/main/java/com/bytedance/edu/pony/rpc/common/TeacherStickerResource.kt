/*
 * Holds one sticker asset for JSON mapping: its URL, its description, its suffix type and two
 * unzip-info records stored under separate keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * suffixType goes through EnumIntSerializer instead of Gson's default enum handling.
 */
data class TeacherStickerResource(

    @SerializedName("url")
    val url: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("suffix_type")
        @JsonAdapter(EnumIntSerializer::class)
    val suffixType: StickerResourceSuffixType,

    @SerializedName("unzip_info")
    val unzipInfo: TeacherStickerResourceUnzipInfo,

    @SerializedName("sticker_resource_unzip_info")
    val stickerResourceUnzipInfo: TeacherStickerResourceUnzipInfo
)
