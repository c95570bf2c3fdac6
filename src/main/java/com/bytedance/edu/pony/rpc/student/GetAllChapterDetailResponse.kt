/*
 * Carries the reply for all chapters of a course: its lessons, an optional diagnosis report card,
 * and the status of the call.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetAllChapterDetailResponse(
    @SerializedName("lessons")
    val lessons: List<LessonInfo>?,
    @SerializedName("diagnosis_report_card")
    val diagnosisReportCard: DiagnosisReportCard?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
