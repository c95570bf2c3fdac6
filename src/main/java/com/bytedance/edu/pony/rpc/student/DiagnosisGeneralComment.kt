/*
 * Pairs one excelDim string with a list of poorDims strings, which Gson binds to excel_dim and
 * poor_dims. Its equals, hashCode and toString defer to PatchProxy first and otherwise use both
 * fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class DiagnosisGeneralComment(
    @SerializedName("excel_dim")
    val excelDim: String,
    @SerializedName("poor_dims")
    val poorDims: List<String>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

	override fun equals(other: Any?): Boolean {
		val r = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13436)
		if (r.isSupported) {
			return r.result as Boolean
		}
        if (this === other) return true
        if (other !is DiagnosisGeneralComment) return false
        if (excelDim != other.excelDim) return false
        // List equality goes element by element in order, so ["a", "b"] and ["b", "a"] are
        // unequal. poorDims.hashCode depends on that order in the same way.
        if (poorDims != other.poorDims) return false
        return true
    }

	override fun hashCode(): Int {
		val r = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13435)
		if (r.isSupported) {
			return r.result as Int
		}
        var result = excelDim.hashCode()
        result = 31 * result + poorDims.hashCode()
        return result
    }

	override fun toString(): String {
		val r = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13437)
		if (r.isSupported) {
			return r.result as String
		}
        return "DiagnosisGeneralComment(excelDim=$excelDim, poorDims=$poorDims)"
    }
}
