/*
 * Holds one step hint mapped by Gson from PascalCase JSON keys: lists of levels, tips and tip
 * titles, an optional answer id, and a tree of sub-hints.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class AiStepHint(
    @SerializedName("Level")
    val level: List<Int>,
    @SerializedName("AnswerId")
    val answerId: Int?,
    @SerializedName("Tip")
    val tip: List<String>,
    @SerializedName("HintArray")
    val hintArray: List<AiSubStepHint>,
    @SerializedName("TipTitle")
    val tipTitle: List<String>
)
