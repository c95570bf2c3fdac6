package com.bytedance.edu.pony.commonbeans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Both are nullable, as Gson leaves them null when absent.
 */
@Keep
data class TeacherStickerResourceUnzipInfo(
    //配置json
    @SerializedName("config_json_url")
    val configUrl: String?,
    //素材url
    @SerializedName("mp4_url")
    val mp4Url: String?
)
