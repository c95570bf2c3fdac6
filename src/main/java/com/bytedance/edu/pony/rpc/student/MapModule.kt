/*
 * Gson model of a map module, holding its packages in JSON array order.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * unlock and is_over are separate flags, each read from its own JSON key.
 */
data class MapModule(
    @SerializedName("id")
    val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("unlock")
    val unlock: Boolean,

    @SerializedName("is_over")
    val isOver: Boolean,

    @SerializedName("packages")
    val packages: List<MapPackage>
)
