/*
 * Asks for a lesson analysis diagnosis by analysis id, which Gson writes under the analysis_id
 * key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetStudentLessonAnalysisDiagnosisRequest(
    @SerializedName("analysis_id")
    val analysisId: Long
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
