/*
 * Gson model of a tab resource tree whose nodes hold child nodes keyed by string.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * Plain aliases, so point and num map to JSON booleans and integers.
 */
typealias Point = Boolean
typealias Num = Int

data class TabResource(
    @SerializedName("resource_code") val resourceCode: String,
    @SerializedName("point") val point: Point?,
    @SerializedName("num") val num: Num?,
    @SerializedName("child_resources") val childResources: Map<String,TabResource>
)
