/*
 * Carries the state of the report entry: whether a diagnosis report exists, an isSkip flag, a
 * background image and a url, all read by Gson from their snake_case keys. Its equals, hashCode
 * and toString first consult PatchProxy through the shared changeQuickRedirect. Otherwise they
 * compare, hash or print the four fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class DiagnosisReportCard(
    @SerializedName("exist_diagnosis_report")
    val existDiagnosisReport: Boolean,
    @SerializedName("is_skip")
    val isSkip: Boolean,
    @SerializedName("background_pic")
    val backgroundPic: Image,
    @SerializedName("url")
    val url: String
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

	override fun equals(other: Any?): Boolean {
		val r = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13446)
		if (r.isSupported) {
			return r.result as Boolean
		}
        if (this === other) return true
        if (other !is DiagnosisReportCard) return false
        if (existDiagnosisReport != other.existDiagnosisReport) return false
        if (isSkip != other.isSkip) return false
        if (backgroundPic != other.backgroundPic) return false
        // url is compared by plain string equality, with no normalization, so two urls that differ
        // in any character make the cards unequal.
        if (url != other.url) return false
        return true
    }

	override fun hashCode(): Int {
		val r = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13444)
		if (r.isSupported) {
			return r.result as Int
		}
        // The two flags become 1 or 0 before the fold. With existDiagnosisReport true and isSkip
        // false, the result is 31 * 1 + 0 = 31 before the image and url hashes are mixed in.
        var result = if (existDiagnosisReport) 1 else 0
        result = 31 * result + (if (isSkip) 1 else 0)
        result = 31 * result + backgroundPic.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

	override fun toString(): String {
		val r = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13448)
		if (r.isSupported) {
			return r.result as String
		}
        return "DiagnosisReportCard(existDiagnosisReport=$existDiagnosisReport, isSkip=$isSkip, backgroundPic=$backgroundPic, url=$url)"
    }
}
