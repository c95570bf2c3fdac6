/*
 * Gson-mapped reply for a lesson's analysis brief: an optional id, status and URL, plus
 * status_info, which is declared non-null.
 */
package com.bytedance.edu.pony.course.lesson_map.model

import com.bytedance.edu.pony.course.bean.LessonAnalysisStatus
import com.bytedance.edu.pony.framework.network.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetStudentLessonAnalysisBriefResponse(
    @SerializedName("analysis_id") val analysisId: Long?,
    @SerializedName("status") val status: LessonAnalysisStatus?,
    @SerializedName("status_info") val statusInfo: StatusInfo,
    @SerializedName("analysis_url") val analysisUrl: String?
)
