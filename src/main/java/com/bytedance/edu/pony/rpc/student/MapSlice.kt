package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * An absent components key leaves this list null, not empty.
 */
data class MapSlice(
    @SerializedName("id")
    val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("components")
    val components: List<MapComponent>
)
