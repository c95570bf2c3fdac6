/*
 * Holds one version string read from the JSON key version.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class IOSConfig(
    @SerializedName("version")
    val version: String,
)
