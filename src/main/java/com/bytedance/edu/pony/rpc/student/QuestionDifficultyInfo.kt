/*
 * Holds one piece of difficulty feedback on a question: a feedback type and its text, read from
 * question_difficulty_type and content. Gson reads and writes the type through EnumIntSerializer.
 * equals, hashCode and toString first try PatchProxy and otherwise use both fields in declaration
 * order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.QuestionDifficultyFeedbackType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QuestionDifficultyInfo(
        /**
         * 类型
         */
        @SerializedName("question_difficulty_type")
        @JsonAdapter(EnumIntSerializer::class)
        val questionDifficultyType: QuestionDifficultyFeedbackType,

        /**
         * 反馈内容
         */
        @SerializedName("content")
        val content: String
) {
        companion object {
                /**
                 * Stays null unless assigned; each override passes this static field to
                 * PatchProxy.proxy.
                 */
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(other: Any?): Boolean {
                val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14751)
                if (patch.isSupported) {
                        return patch.result as Boolean
                }
                if (this === other) return true
                if (other !is QuestionDifficultyInfo) return false
                if (questionDifficultyType != other.questionDifficultyType) return false
                // Content is compared exactly, so any difference in case or whitespace makes two
                // feedbacks unequal.
                if (content != other.content) return false
                return true
        }

        override fun hashCode(): Int {
                val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 14749)
                if (patch.isSupported) {
                        return patch.result as Int
                }
                var result = questionDifficultyType.hashCode()
                // With empty content, whose String hash is 0, the result is 31 times the type's
                // hash.
                result = 31 * result + content.hashCode()
                return result
        }
        override fun toString(): String {
                val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 14752)
                if (patch.isSupported) {
                        return patch.result as String
                }
                // The proxy result replaces this text only when isSupported is true; it must then
                // be a String or the cast throws.
                return "QuestionDifficultyInfo(questionDifficultyType=$questionDifficultyType, content=$content)"
        }
}
