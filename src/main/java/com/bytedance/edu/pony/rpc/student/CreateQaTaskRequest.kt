/*
 * Holds a request to open a new QA task. Question type, subject and source type each pass through
 * EnumIntSerializer, and the question itself is sent as a list of content messages.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every field is required and non-null. dedupKey is a caller-chosen string sent as "dedup_key",
 * and this class does not check it for emptiness.
 */
data class CreateQaTaskRequest (
    @SerializedName("question_type")
    @JsonAdapter(EnumIntSerializer::class)
    val questionType: QaQuestionType,
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject,
    @SerializedName("question_content")
    val questionContent: List<QaContentMessageInfo>,
    @SerializedName("source_type")
    @JsonAdapter(EnumIntSerializer::class)
    val sourceType: QaSourceType,
    @SerializedName("dedup_key")
    val dedupKey: String
    ) {
    companion object {
        /**
         * Static field, null by default, following the same pattern as the sibling classes.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
