package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * Gson fills absent keys with null, even for non-null Kotlin types such as cover.
 */
data class MapPackage(
    @SerializedName("id")
    val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("cover")
    val cover: String,

    @SerializedName("unlock")
    val unlock: Boolean,

    @SerializedName("slices")
    val slices: List<MapSlice>
)
