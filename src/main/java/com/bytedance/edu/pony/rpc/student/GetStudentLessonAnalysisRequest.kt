/*
 * Carries the single analysis id of a student lesson analysis request, written by Gson under the
 * key analysis_id. hashCode and toString defer to PatchProxy when it supports a replacement, while
 * equals remains the generated data class version.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetStudentLessonAnalysisRequest(
    @SerializedName("analysis_id") val analysisId: Long
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13811)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Long.hashCode xors the high and low 32 bits, so an analysisId of 5 hashes to 5.
        return analysisId.hashCode()
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13813)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        return "GetStudentLessonAnalysisRequest(analysisId=$analysisId)"
    }
}
