/*
 * Holds the satisfaction-info reply: two optional flags and a StatusInfo. Its equals, hashCode and
 * toString each call PatchProxy.proxy with this instance and changeQuickRedirect, and use their
 * own field-wise logic only when the returned result is not supported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetStudentSatisfactionInfoResponse(
    @SerializedName("lesson_feedback")
    val lessonFeedback: Boolean?,
    @SerializedName("reach_difficulty_feedback_limit")
    val reachDifficultyFeedbackLimit: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13846)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetStudentSatisfactionInfoResponse) return false
        // Nullable Booleans compare by value, so null differs from both true and false.
        if (this.lessonFeedback != other.lessonFeedback) return false
        if (this.reachDifficultyFeedbackLimit != other.reachDifficultyFeedbackLimit) return false
        if (this.statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13845)
        if (result.isSupported) {
            return result.result as Int
        }
        // With lessonFeedback true (hash 1231) and the limit flag null, the hash runs 1231, then
        // 38161, then 1182991 plus statusInfo's hash.
        var result1 = this.lessonFeedback?.hashCode() ?: 0
        result1 = 31 * result1 + (reachDifficultyFeedbackLimit?.hashCode() ?: 0)
        result1 = 31 * result1 + statusInfo.hashCode()
        return result1
    }

    override fun toString(): String {
        // A supported proxy result must be a String, otherwise the cast throws before the
        // formatted text is built.
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13849)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetStudentSatisfactionInfoResponse(lessonFeedback=$lessonFeedback, reachDifficultyFeedbackLimit=$reachDifficultyFeedbackLimit, statusInfo=$statusInfo)"
    }
}
