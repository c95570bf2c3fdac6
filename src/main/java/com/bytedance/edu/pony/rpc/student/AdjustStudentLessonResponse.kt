/*
 * Reply to a lesson adjustment, carrying an optional study message and the shared status_info
 * block.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * The study message is nullable, so a reply may leave it out.
 */
data class AdjustStudentLessonResponse(
    @field:SerializedName("study_message") val studyMessage: String?,
    @field:SerializedName("status_info") val statusInfo: StatusInfo
)
