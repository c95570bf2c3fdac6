/*
 * Holds one element's type, reference id and optional nested elements, which Gson reads from
 * snake_case keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class MainElement(
    @SerializedName("type")
    val type: ElementType,
    @SerializedName("ref_id")
    val refId: String,
    @SerializedName("elements")
    val elements: List<ParallelElement>?,
)
