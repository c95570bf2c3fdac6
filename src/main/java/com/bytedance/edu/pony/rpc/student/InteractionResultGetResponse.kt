/*
 * Holds the reply to an interaction-result query as Gson decodes it, with @SerializedName mapping
 * the snake_case JSON keys onto the five properties. Each of equals, hashCode and toString first
 * reads the shared static changeQuickRedirect. When it is set and PatchProxy reports the call as
 * supported, that result is cast to the method's return type and returned. Otherwise the
 * field-by-field logic below runs. Only statusInfo is non-nullable; the other four properties may
 * be null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class InteractionResultGetResponse(
        @SerializedName("interaction_results")
        val interactionResults: List<InteractionResult>?,
        @SerializedName("feedback_list")
        val feedbackList: List<StudentFeedback>?,
        @SerializedName("correct_rate")
        val correctRate: Int?,
        @SerializedName("all_judged")
        val allJudged: Boolean?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            // Each overridden method passes its own distinct integer here alongside its arguments
            // and this, so the proxy can tell the calls apart.
            proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 14048)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is InteractionResultGetResponse) return false
        // Nullable lists compare through ==, so two null lists are equal, while a null list and an
        // empty list are not.
        if (interactionResults != other.interactionResults) return false
        if (feedbackList != other.feedbackList) return false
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
            proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 14046)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as Int
            }
        }
        // Null fields add 0. For example, with only correctRate = 80 set, result runs 0, 0, 80,
        // 2480, then 76880 plus statusInfo's hash, and Int overflow wraps silently.
        var result = interactionResults?.hashCode() ?: 0
        result = 31 * result + (feedbackList?.hashCode() ?: 0)
        result = 31 * result + (correctRate?.hashCode() ?: 0)
        result = 31 * result + (allJudged?.hashCode() ?: 0)
        result = 31 * result + statusInfo.hashCode()
        return result
    }

    override fun toString(): String {
        var patchRedirect = changeQuickRedirect
        val proxy: PatchProxyResult
        val isSupport: Boolean
        if (patchRedirect != null) {
            proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 14049)
            isSupport = proxy.isSupported
            if (isSupport) {
                return proxy.result as String
            }
        }
        return "InteractionResultGetResponse(interactionResults=$interactionResults, feedbackList=$feedbackList, correctRate=$correctRate, allJudged=$allJudged, statusInfo=$statusInfo)"
    }

}
