package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * answer and duration are nullable, so absent fields stay null rather than zero.
 */
data class SelfQABean(
    @SerializedName("question")
    val question: String?,
    @SerializedName("options")
    val options: List<SelfQuestioningOption>,
    @SerializedName("answer")
    val answer: Int?,
    @SerializedName("duration")
    val duration: Double?
)
