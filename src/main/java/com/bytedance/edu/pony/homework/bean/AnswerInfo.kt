/*
 * Gson-mapped record pairing a question id with its answer state and extra flag.
 */
package com.bytedance.edu.pony.homework.bean

import com.google.gson.annotations.SerializedName

data class AnswerInfo(
    val question_id: Long,
    @SerializedName("answer_state")
    val answerState: Int,
    @SerializedName("is_extra")
    val isExtra: Boolean
)
