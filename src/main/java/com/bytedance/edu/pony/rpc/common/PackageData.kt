/*
 * Holds one package record that Gson fills from JSON, mapping snake_case keys to a display code,
 * identity code and weight.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * All three fields are non-nullable, and aiWeight is a 32-bit Int.
 */
data class PackageData(
    /**
     * string	展示编号
     */
    @SerializedName("display_code")
    val displayCode: String,
    /**
     * string	数据标识码
     */
    @SerializedName("identity_code")
    val identityCode: String,
    /**
     * int32	智能权重
     */
    @SerializedName("ai_weight")
    val aiWeight: Int
)
