/*
 * Models one answer mapped by Gson from snake_case keys; only answerId is declared non-null, so
 * every other field may be absent.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class Answer(
        @SerializedName("answer_id")
        val answerId: Long,
        @SerializedName("answer_type")
        val answerType: Int?,
        @SerializedName("answer_res")
        val answerRes: List<String>?,
        @SerializedName("option_id")
        val optionId: Int?,
        @SerializedName("hint")
        val hint: String?,
        @SerializedName("remark")
        val remark: String?
)
