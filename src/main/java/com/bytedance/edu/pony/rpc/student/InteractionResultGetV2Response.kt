/*
 * Wraps the V2 interaction-result payload together with a StatusInfo, carrying every field of
 * InteractionResultGetV2 plus the status block. Gson fills the properties from the snake_case keys
 * named in @SerializedName. interactionResults and statusInfo have non-null types, while
 * correctRate and allJudged may be null. The three overridden methods share one pattern: check the
 * static changeQuickRedirect, let PatchProxy answer if it supports the call, and otherwise fall
 * through to the field-based logic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class InteractionResultGetV2Response(
        @SerializedName("interaction_results")
        val interactionResults: List<InteractionResult>,
        @SerializedName("correct_rate")
        val correctRate: Int?,
        @SerializedName("all_judged")
        val allJudged: Boolean?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo) {
    /**
     * This field is shared by all instances. While it stays null, the proxy branch is skipped and
     * each method behaves like a plain data-class member.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 14062)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is InteractionResultGetV2Response) return false
        // Lists are compared element by element in order, so reordered results make two responses
        // unequal.
        if (interactionResults != other.interactionResults) return false
        if (correctRate != other.correctRate) return false
        if (allJudged != other.allJudged) return false
        if (statusInfo != other.statusInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 14061)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as Int
            }
        }
        var result = interactionResults.hashCode()
        result = 31 * result + (correctRate?.hashCode() ?: 0)
        result = 31 * result + (allJudged?.hashCode() ?: 0)
        // statusInfo is hashed without a null guard because its type is non-null. With an empty
        // list (hash 1), a null rate and a null flag, the result steps 1, 31, 961, then 29791 plus
        // statusInfo's hash.
        result = 31 * result + statusInfo.hashCode()
        return result
    }

    override fun toString(): String {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 14064)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as String
            }
        }
        return "InteractionResultGetV2Response(interactionResults=$interactionResults, correctRate=$correctRate, allJudged=$allJudged, statusInfo=$statusInfo)"
    }

}
