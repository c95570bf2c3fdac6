/*
 * Forms a recursive hint tree, where each node holds text and its child nodes.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class AiSubStepHint(
        @SerializedName("Text")
        val text: String,
        @SerializedName("Children")
        val children: List<AiSubStepHint>
)
