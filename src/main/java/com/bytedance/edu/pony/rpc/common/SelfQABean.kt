package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * answer and duration are nullable, so absent fields stay null rather than zero.
 * Every parameter has a default, so Kotlin adds a no-arg constructor that Gson uses; options the
 * JSON omits stay an empty list.
 */
data class SelfQABean(
    @SerializedName("question")
    val question: String? = null,
    @SerializedName("options")
    val options: List<SelfQuestioningOption> = emptyList(),
    @SerializedName("answer")
    val answer: Int? = null,
    @SerializedName("duration")
    val duration: Double? = null
)
