package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.QuestionDifficultyFeedbackType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 *
 * SaveQuestionDifficulty
 * Student RPC Client 模型
 */
data class SaveQuestionDifficulty(
    @SerializedName("container_id") val containerId: Long,
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("question_id") val questionId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("question_difficulty_feedback_type")
    val questionDifficultyFeedbackType: QuestionDifficultyFeedbackType,
)
