/*
 * Pairs an optional config JSON URL with an optional MP4 URL, and either may be null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class TeacherStickerResourceUnzipInfo(

    @SerializedName("config_json_url")
    val configJsonUrl: String?,

    @SerializedName("mp4_url")
    val mp4Url: String?
)
