/*
 * Wraps a single integer index, serialized under the key "index".
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class SegmentData(
    @SerializedName("index")
    val index: Int
)
