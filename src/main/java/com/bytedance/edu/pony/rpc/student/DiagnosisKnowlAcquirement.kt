/*
 * Records a knowledge name with an integer acquiredPercent, read from the JSON keys knowledge_name
 * and acquired_percent. Its equals, hashCode and toString each return a supported PatchProxy
 * result if one comes back, and otherwise use both fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class DiagnosisKnowlAcquirement(
    @SerializedName("knowledge_name")
    val knowledgeName: String,
    @SerializedName("acquired_percent")
    val acquiredPercent: Int
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

	/**
	 * Nothing checks the range of acquiredPercent, so any Int, including a negative value or one
	 * above 100, is stored and compared as it is.
	 */
	override fun equals(other: Any?): Boolean {
		val r = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13441)
		if (r.isSupported) {
			return r.result as Boolean
		}
        if (this === other) return true
        if (other !is DiagnosisKnowlAcquirement) return false
        if (knowledgeName != other.knowledgeName) return false
        if (acquiredPercent != other.acquiredPercent) return false
        return true
    }

	override fun hashCode(): Int {
		val r = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13439)
		if (r.isSupported) {
			return r.result as Int
		}
        // An Int's hashCode is its own value, so a name "a" (hash 97) with 80 percent gives 31 *
        // 97 + 80 = 3087.
        var result = knowledgeName.hashCode()
        result = 31 * result + acquiredPercent.hashCode()
        return result
    }

	override fun toString(): String {
		val r = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13443)
		if (r.isSupported) {
			return r.result as String
		}
        return "DiagnosisKnowlAcquirement(knowledgeName=$knowledgeName, acquiredPercent=$acquiredPercent)"
    }
}
