/*
 * Gson model of a slice's jump info: a required list of options.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class SliceJumpInfo(
    @SerializedName("options")
    val options: List<SliceOption>
)
