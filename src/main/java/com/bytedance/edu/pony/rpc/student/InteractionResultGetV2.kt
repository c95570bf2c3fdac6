/*
 * Carries interaction results with an optional correct rate and judged flag, the same payload as
 * the V2 response but without a status block. Gson maps the JSON keys through @SerializedName.
 * interactionResults is declared non-null, while the other two fields are nullable. equals,
 * hashCode and toString each consult the static changeQuickRedirect first and return PatchProxy's
 * result when it is supported. Otherwise they fall back to the field comparison, hash or string
 * built here.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class InteractionResultGetV2(
        @SerializedName("interaction_results")
        val interactionResults: List<InteractionResult>,
        @SerializedName("correct_rate")
        val correctRate: Int?,
        @SerializedName("all_judged")
        val allJudged: Boolean?) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 14052)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is InteractionResultGetV2) return false
        // List equality compares elements in order, so the same results in a different order make
        // two instances unequal.
        if (interactionResults != other.interactionResults) return false
        if (correctRate != other.correctRate) return false
        if (allJudged != other.allJudged) return false
        return true
    }

    override fun hashCode(): Int {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 14051)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as Int
            }
        }
        // As a worked example, a list hash h, correctRate 90 and allJudged true give (31*h +
        // 90)*31 + 1231, since true hashes to 1231 and false to 1237. Null fields contribute 0.
        var result = interactionResults.hashCode()
        result = 31 * result + (correctRate?.hashCode() ?: 0)
        result = 31 * result + (allJudged?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 14054)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as String
            }
        }
        return "InteractionResultGetV2(interactionResults=$interactionResults, correctRate=$correctRate, allJudged=$allJudged)"
    }

}
