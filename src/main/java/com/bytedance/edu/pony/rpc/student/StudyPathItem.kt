/*
 * Gson model for one node on a study path: the node's id, type and name, an optional question with
 * its options, the student's answer and result, and a list of StudyPathAdjustment entries.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.ComponentResult
import com.bytedance.edu.pony.rpc.common.ContentType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.NodeType
import com.bytedance.edu.pony.rpc.common.QuestionType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that property null. The four enum
 * fields go through EnumIntSerializer. Each element of adjustments is parsed with
 * StudyPathAdjustment's own annotations. isMaxOnaroll is typed Int, not Boolean, so it keeps the
 * number given in the JSON.
 */
data class StudyPathItem(
    @SerializedName("node_id")
    val nodeId: Long?,
    @SerializedName("node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val nodeType: NodeType?,
    @SerializedName("content_type")
    @JsonAdapter(EnumIntSerializer::class)
    val contentType: ContentType?,
    @SerializedName("node_name")
    val nodeName: String?,
    @SerializedName("onaroll_count")
    val onarollCount: Int?,
    @SerializedName("is_max_onaroll")
    val isMaxOnaroll: Int?,
    @SerializedName("question_id")
    val questionId: Long?,
    @SerializedName("question_type")
    @JsonAdapter(EnumIntSerializer::class)
    val questionType: QuestionType?,
    @SerializedName("question_type_name")
    val questionTypeName: String?,
    @SerializedName("options")
    val options: List<String>?,
    @SerializedName("stu_answers")
    val stuAnswers: String?,
    @SerializedName("stu_result")
    @JsonAdapter(EnumIntSerializer::class)
    val stuResult: ComponentResult?,
    @SerializedName("adjustments")
    val adjustments: List<StudyPathAdjustment>?
)
