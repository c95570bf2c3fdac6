/*
 * Reports how one question was answered: its numeric ID, an answer state and whether it is an
 * extra question, mapped from question_id, answer_state and is_extra. The answer state is read and
 * written through EnumIntSerializer via @JsonAdapter. Each override defers to PatchProxy when it
 * reports isSupported, otherwise it works on the three fields directly.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QuestionAnswerInfo(
        /**
         * 题目ID
         */
        @SerializedName("question_id")
        val questionId: Long,

        /**
         * 答题状态
         */
        @SerializedName("answer_state")
        @JsonAdapter(EnumIntSerializer::class)
        val answerState: AnswerState,

        /**
         * 是否是额外的题目
         */
        @SerializedName("is_extra")
        val isExtra: Boolean
) {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(other: Any?): Boolean {
                val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14744)
                if (patch.isSupported) {
                        return patch.result as Boolean
                }
                if (this === other) return true
                if (other !is QuestionAnswerInfo) return false
                if (questionId != other.questionId) return false
                if (answerState != other.answerState) return false
                // isExtra takes part, so the same question and state with is_extra true and false
                // are unequal.
                if (isExtra != other.isExtra) return false
                return true
        }

        override fun hashCode(): Int {
                val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 14743)
                if (patch.isSupported) {
                        return patch.result as Int
                }
                var result = questionId.hashCode()
                result = 31 * result + answerState.hashCode()
                // The Boolean adds 1 or 0. With questionId 1 and state hash s the result is 31 *
                // (31 + s) + 1, or one less when isExtra is false.
                result = 31 * result + (if (isExtra) 1 else 0)
                return result
        }
        override fun toString(): String {
                val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 14746)
                if (patch.isSupported) {
                        return patch.result as String
                }
                return "QuestionAnswerInfo(questionId=$questionId, answerState=$answerState, isExtra=$isExtra)"
        }
}
