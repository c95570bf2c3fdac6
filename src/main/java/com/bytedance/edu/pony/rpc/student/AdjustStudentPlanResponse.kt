/*
 * Reply to a plan adjustment, shaped like the lesson adjustment reply: an optional study message
 * plus status_info.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class AdjustStudentPlanResponse(
    @field:SerializedName("study_message") val studyMessage: String?,
    @field:SerializedName("status_info") val statusInfo: StatusInfo
)
