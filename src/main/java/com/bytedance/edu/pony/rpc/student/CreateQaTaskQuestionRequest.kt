/*
 * Holds a request to add a question to an existing QA task, given by its id. It sends the question
 * as a list of content messages and the source type through EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so every caller must give the task id, content and source.
 */
data class CreateQaTaskQuestionRequest (
    @SerializedName("task_id")
    val taskId: Long,
    @SerializedName("question_content")
    val questionContent: List<QaContentMessageInfo>,
    @SerializedName("source_type")
    @JsonAdapter(EnumIntSerializer::class)
    val sourceType: QaSourceType
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
