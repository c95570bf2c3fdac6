/*
 * Models one answered question: the Question, its list of AnswerResult entries, an AnswerState
 * read through EnumIntSerializer, and merged user answer, right answer and hint strings. equals,
 * hashCode and toString each try PatchProxy.proxy with changeQuickRedirect first and return its
 * value when supported, then fall back to field-wise logic. Instances sit inside
 * QuestionWithUserResultNode, whose own equality, hashing and printing call into these methods.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QuestionWithUserResult(
    @SerializedName("ques")
    val ques: Question,
    @SerializedName("answer_results")
    val answerResults: List<AnswerResult>,
    @SerializedName("answer_state")
    @JsonAdapter(EnumIntSerializer::class)
    val answerState: AnswerState,
    @SerializedName("merged_user_answer")
    val mergedUserAnswer: String,
    @SerializedName("merged_right_answer")
    val mergedRightAnswer: String,
    @SerializedName("merged_hint")
    val mergedHint: String
) {
        companion object {
                /**
                 * Shared by all instances and passed unchanged to each proxy call below.
                 */
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(other: Any?): Boolean {
                val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14780)
                if (result.isSupported) {
                        return result.result as Boolean
                }
                if (this === other) return true
                if (other !is QuestionWithUserResult) return false
                // answerResults is compared as a List, so the same results in a different order
                // make the objects unequal.
                return ques == other.ques && answerResults == other.answerResults && answerState == other.answerState && mergedUserAnswer == other.mergedUserAnswer && mergedRightAnswer == other.mergedRightAnswer && mergedHint == other.mergedHint
        }

        override fun hashCode(): Int {
                val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14778)
                if (proxyResult.isSupported) {
                        return proxyResult.result as Int
                }
                // Gson may leave non-null properties null, so every field is null-checked
                var result = ques?.hashCode() ?: 0
                // Each step multiplies by 31 and adds the next field's hash; an empty
                // answerResults contributes 1, the hash of an empty List, not 0.
                result = 31 * result + (answerResults?.hashCode() ?: 0)
                result = 31 * result + (answerState?.hashCode() ?: 0)
                result = 31 * result + (mergedUserAnswer?.hashCode() ?: 0)
                result = 31 * result + (mergedRightAnswer?.hashCode() ?: 0)
                result = 31 * result + (mergedHint?.hashCode() ?: 0)
                return result
        }

        override fun toString(): String {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14782)
                if (result.isSupported) {
                        return result.result as String
                }
                // The merged strings are printed verbatim, so the output can be long and contains
                // the user's answer text.
                return "QuestionWithUserResult(ques=$ques, answerResults=$answerResults, answerState=$answerState, mergedUserAnswer=$mergedUserAnswer, mergedRightAnswer=$mergedRightAnswer, mergedHint=$mergedHint)"
        }
}
