/*
 * Holds a student's homework result, which Gson maps from snake_case JSON keys: the homework id,
 * the questions with their correction info, cost time, win percent, an optional expected
 * correction time and the status info.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetStudentHomeworkResultResponse(
        @SerializedName("homework_id") val homeworkId: Long,
        @SerializedName("questions") val questions: List<QuestionWithCorrectInfo>,
        @SerializedName("cost_time") val costTime: Int,
        @SerializedName("win_percent") val winPercent: Int,
        @SerializedName("expected_correction_time") val expectedCorrectionTime: Long?,
        @SerializedName("status_info") val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
