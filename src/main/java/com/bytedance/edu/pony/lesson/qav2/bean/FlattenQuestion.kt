/*
 * Gson-mapped question entry with the same answer fields as Answer except option id, plus
 * little_question_index and mini_question_index. All fields are nullable and stay null when their
 * keys are missing.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FlattenQuestion(
    @SerializedName("answer_id")
    val answerId: Long? = null,
    @SerializedName("answer_res")
    val answerRes: List<String>? = null,
    @SerializedName("answer_type")
    val answerType: Int? = null,
    @SerializedName("hint")
    val hint: String? = null,
    @SerializedName("little_question_index")
    val littleQuestionIndex: Int? = null,
    @SerializedName("mini_question_index")
    val miniQuestionIndex: Int? = null,
    @SerializedName("remark")
    val remark: String? = null
)
