/*
 * Gson-mapped answer record keyed by answer_id and placed by its mini and little question indexes;
 * type, results, hint and remark are nullable. Gson fills fields without calling this constructor,
 * so missing answerId or index keys read as 0.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class FlattenQuestion(

    @SerializedName("answer_id")
    val answerId: Long,

    @SerializedName("answer_type")
    val answerType: Int?,

    @SerializedName("answer_res")
    val answerRes: List<String>?,

    @SerializedName("hint")
    val hint: String?,

    @SerializedName("remark")
    val remark: String?,

    @SerializedName("mini_question_index")
    val miniQuestionIndex: Int,

    @SerializedName("little_question_index")
    val littleQuestionIndex: Int
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
