/*
 * Gson-mapped answer entry. Every field is nullable and defaults to null, so JSON keys that are
 * missing stay null, and @Keep keeps code shrinking from removing or renaming the fields Gson
 * reads.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Answer(

    @SerializedName("answer_id") val answerId: Long? = null,
    @SerializedName("answer_res") val answerRes: List<String>? = null,
    @SerializedName("answer_type") val answerType: Int? = null,
    @SerializedName("hint") val hint: String? = null,
    @SerializedName("option_id") val optionId: Int? = null,
    @SerializedName("remark") val remark: String? = null
)
