/*
 * Represents one question-difficulty feedback entry for Gson, keyed by container, slice and
 * question ids, with the feedback type passed through EnumIntSerializer. Its equals, hashCode and
 * toString are hand-written over the same four properties. Each of them defers to PatchProxy.proxy
 * first when that reports isSupported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.QuestionDifficultyFeedbackType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SaveQuestionDifficulty(
        @SerializedName("container_id")
        val containerId:Long,
        @SerializedName("slice_id")
        val sliceId:Long,
        @SerializedName("question_id")
        val questionId:Long,
        @SerializedName("question_difficulty_feedback_type")
        @JsonAdapter(EnumIntSerializer::class)
        val questionDifficultyFeedbackType:QuestionDifficultyFeedbackType
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // A supported proxy result is cast to Boolean and returned before the identity and type
        // checks run.
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14840)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        if (this === other) return true

        if (other !is SaveQuestionDifficulty) return false

        // All three ids must match as Long values, and the feedback type must match through its
        // equals.
        if (containerId != other.containerId) return false
        if (sliceId != other.sliceId) return false
        if (questionId != other.questionId) return false
        if (questionDifficultyFeedbackType != other.questionDifficultyFeedbackType) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14839)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Combines the ids in equals order: containerId 2 and sliceId 3 give 31*2+3 = 65, then
        // questionId 4 gives 31*65+4 = 2019.
        var result = containerId.hashCode()
        result = 31 * result + sliceId.hashCode()
        result = 31 * result + questionId.hashCode()
        result = 31 * result + questionDifficultyFeedbackType.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14842)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        return """SaveQuestionDifficulty(containerId=$containerId, sliceId=$sliceId, questionId=$questionId, questionDifficultyFeedbackType=$questionDifficultyFeedbackType)"""
    }
}
