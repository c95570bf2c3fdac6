/*
 * Gson model of one sticker file: where to fetch it, an optional description, its file kind and
 * optional unzip info.
 */
package com.bytedance.edu.pony.commonbeans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * url, description and unZipInfo have no SerializedName, so their JSON keys must be exactly these
 * property names.
 */
@Keep
data class TeacherStickerResource(

    // 贴纸url
    val url: String,

    // 贴纸描述
    val description: String?,

    // 贴纸资源文件后缀
    @SerializedName("suffix_type")
    val suffixType: StickerResourceSuffixType,

    // 贴纸解压信息
    val unZipInfo: TeacherStickerResourceUnzipInfo?
)
