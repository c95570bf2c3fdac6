/*
 * Gson model of version-two slice content: a required list of main elements, with videos,
 * components and pictures as lists that may be null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class SliceContentV2(
    @SerializedName("main")
    val main: List<MainElement>,
    @SerializedName("videos")
    val videos: List<VideoV2>?,
    @SerializedName("components")
    val components: List<ComponentData>?,
    @SerializedName("pictures")
    val pictures: List<Picture>?
)
