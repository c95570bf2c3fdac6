/*
 * Describes one question-answer component as Gson reads it from JSON, with every field nullable so
 * absent keys become null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QAComponentV2(
    @SerializedName("question_id") val questionId: String?,
    @SerializedName("snapshot_id") val snapshotId: String?,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("question_type") val questionType: QQuestionType?,
    @SerializedName("show_template") val showTemplate: SimpleQAShowType?,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("background") val background: ResourceType?,
    @SerializedName("video_background") val videoBackground: String?,

    @JsonAdapter(EnumIntSerializer::class) @SerializedName("feedback_type") val feedbackType: QAComponentFeedbackType?,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("branch_type") val branchType: QAComponentBranchType?,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("test_type") val testType: QAComponentTestType?,
    @SerializedName("correct_show") val correctShow: String?,
    @SerializedName("wrong_show") val wrongShow: String?
)
