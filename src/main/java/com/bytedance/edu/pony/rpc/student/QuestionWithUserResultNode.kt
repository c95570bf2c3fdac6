/*
 * Represents a recursive tree of question results: each node carries one QuestionWithUserResult
 * and a list of child nodes of the same type. Equality and hashing recurse through the children,
 * after a PatchProxy.proxy call that may supply the result instead.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QuestionWithUserResultNode(
    @SerializedName("ques_result")
    val quesResult: QuestionWithUserResult,
    @SerializedName("sub_ques_results")
    val subQuesResults: List<QuestionWithUserResultNode>
) {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(other: Any?): Boolean {
                val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14785)
                if (result.isSupported) {
                        return result.result as Boolean
                }
                if (this === other) return true
                if (other !is QuestionWithUserResultNode) return false
                // Children are compared through List equality, which calls this method on each
                // child pair in order, so two trees are equal only when their shapes and contents
                // both match.
                return quesResult == other.quesResult && subQuesResults == other.subQuesResults
        }

        override fun hashCode(): Int {
                val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14784)
                if (proxyResult.isSupported) {
                        return proxyResult.result as Int
                }
                // Gson may leave non-null properties null, so every field is null-checked
                var result = quesResult?.hashCode() ?: 0
                // For a leaf with no children, subQuesResults hashes to 1, so the result is 31
                // times the quesResult hash plus 1; for example 31 * 2 + 1 = 63.
                result = 31 * result + (subQuesResults?.hashCode() ?: 0)
                return result
        }

        override fun toString(): String {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14786)
                if (result.isSupported) {
                        return result.result as String
                }
                // The child list prints each child through this same method, so deep trees give
                // long nested output.
                return "QuestionWithUserResultNode(quesResult=$quesResult, subQuesResults=$subQuesResults)"
        }
}
