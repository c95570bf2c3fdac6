/*
 * Gson-mapped material id, version and video id; only videoId is declared non-null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class LanguageBean(
        @SerializedName("material_id")
        val materialId: String?,
        @SerializedName("version")
        val version: Int?,
        @SerializedName("video_id")
        val videoId: String
)
