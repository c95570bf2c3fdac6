/*
 * Gson-mapped module record carrying only its type, converted through EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ModuleDataV2 (
    /**
     * 类型
     */
    @SerializedName("type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: ModuleType
)
