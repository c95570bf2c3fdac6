/*
 * Wraps the list of feedback entries that Gson maps from the feedback_info key. Equality, hashing
 * and text form all derive from that single list, each after PatchProxy declines the call.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QuestionFeedback(@SerializedName("feedback_info") val feedbackInfo: List<QuestionFeedbackInfo>) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14759)

        // When the proxy handles the call, its result must be a Boolean, or the cast throws
        // ClassCastException.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        if (this === other) return true
        if (other !is QuestionFeedback) return false

        // List equality compares elements in order, so the same entries in another order make the
        // objects unequal.
        if (feedbackInfo != other.feedbackInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14758)

        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Int)
        }

        return feedbackInfo?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14761)

        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as String)
        }

        return "QuestionFeedback(feedbackInfo=$feedbackInfo)"
    }
}
