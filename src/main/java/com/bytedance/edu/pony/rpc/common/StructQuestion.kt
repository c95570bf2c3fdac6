/*
 * Recursive Gson model of a question: questions holds child StructQuestion objects, so
 * sub-questions can nest to any depth, and every field may be null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class StructQuestion(
    @SerializedName("content")
    val content: String?,
    @SerializedName("answers")
    val answers: List<Answer>?,
    @SerializedName("hint")
    val hint: String?,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("options")
    val options: List<Option>?,
    @SerializedName("questions")
    val questions: List<StructQuestion>?,
)
