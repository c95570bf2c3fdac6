/*
 * Gson-mapped record of one question: its id, position index, list of QaContentMessageInfo content
 * entries and creation time, each filled from the snake_case JSON key given by @SerializedName.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QaQuestionInfo(
        @SerializedName("question_id")
        val questionId: Long, //问题 ID
        @SerializedName("index")
        val index: Int,
        @SerializedName("content")
        val content: List<QaContentMessageInfo>, //问题内容列表
        @SerializedName("created_at")
        val createdAt: Long //问题创建时间

) {
    companion object {
        @JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
