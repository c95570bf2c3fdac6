/*
 * Holds the structured body of a question: its content, hint, remark, option list and answer list.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers must check each one before use.
 */
@Keep
data class StructQuestion(
    @SerializedName("answers")
    val answers: List<Answer>? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("hint")
    val hint: String? = null,
    @SerializedName("options")
    val options: List<Option>? = null,
    @SerializedName("remark")
    val remark: String? = null
)
