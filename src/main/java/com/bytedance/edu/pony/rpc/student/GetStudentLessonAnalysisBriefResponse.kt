/*
 * Receives a lesson analysis brief: analysis id, status, URL, type and report content version,
 * plus the status info. @JsonAdapter sends status and analysisType through EnumIntSerializer
 * rather than Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.AnalysisType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonAnalysisStatus
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every field except statusInfo is nullable, so callers must check each one for null before use.
 */
data class GetStudentLessonAnalysisBriefResponse(
    @SerializedName("analysis_id")
    val analysisId: Long?,
    @SerializedName("status")
    @JsonAdapter(EnumIntSerializer::class)
    val status: LessonAnalysisStatus?,
    @SerializedName("analysis_url")
    val analysisUrl: String?,
    @SerializedName("analysis_type")
    @JsonAdapter(EnumIntSerializer::class)
    val analysisType: AnalysisType?,
    @SerializedName("report_content_version")
    val reportContentVersion: Int?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    /**
     * A static field exposed to Java, initially null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
