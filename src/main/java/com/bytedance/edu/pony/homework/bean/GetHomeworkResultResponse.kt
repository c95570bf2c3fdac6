/*
 * Gson maps a finished homework's result payload onto these fields: the questions with correction
 * info, time spent, win percentage, expected correction time and a status block.
 */
package com.bytedance.edu.pony.homework.bean

import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * homework_id and questions use their own names as JSON keys, and the remaining properties rename
 * snake_case keys.
 */
data class GetHomeworkResultResponse(
    val homework_id: Long,
    val questions: List<QuestionWithCorrectInfo>,
    @SerializedName("cost_time")
    val costTime: Long,
    @SerializedName("win_percent")
    val winPercent: Int,
    @SerializedName("expected_correction_time")
    val expectedCorrectionTime: Long,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
)
