/*
 * Maps one JSON specification entry of a SKU through Gson, holding its id, name and nested
 * sub-specification.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * isPrimary is nullable, so absence of "is_primary" reads as null, not false.
 */
data class SkuSpecInfo(
    @SerializedName("spec_id")
    val specId: Long,
    @SerializedName("spec_name")
    val specName: String,
    @SerializedName("sub_spec_info")
    val subSpecInfo: SubSpecInfo,
    @SerializedName("is_primary")
    val isPrimary: Boolean?,
)
