/*
 * Identifies a question by numeric ID plus a string snapshot ID. Its LQuestionType is read from an
 * Int through EnumIntSerializer, and Keep preserves the fields.
 */
package com.bytedance.edu.pony.rpc.common

import androidx.annotation.Keep
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Keep
data class EmQuestion(
    @SerializedName("question_id")
    val questionId: Long,
    @SerializedName("snapshot_id")
    val snapshotId: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("question_type")
    val questionType: LQuestionType
)
