/*
 * Holds two optional lists of screenshot strings that Gson maps from snake_case JSON keys. equals,
 * hashCode and toString each return a supported PatchProxy result when there is one. Otherwise
 * they compare, hash or print the two lists by content.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class FocalQuestionAfterDiagnosis(
    @SerializedName("wrong_question_screenshots")
    val wrongQuestionScreenshots: List<String>?,
    @SerializedName("rec_questions_screenshots")
    val recQuestionsScreenshots: List<String>?,
) {
    companion object {
        /**
         * JvmField makes this static, so all instances share it as the redirect argument for every
         * proxy call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            13554
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is FocalQuestionAfterDiagnosis) return false

        // A null list equals only another null list, and an empty list is not equal to null.
        if (wrongQuestionScreenshots != other.wrongQuestionScreenshots) return false
        if (recQuestionsScreenshots != other.recQuestionsScreenshots) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            13553
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // With wrongQuestionScreenshots = ["a"] and the other list null, the list hash is 31 + 97
        // = 128 and the result is 128 × 31 + 0 = 3968.
        var result = wrongQuestionScreenshots.hashCode()
        result = 31 * result + recQuestionsScreenshots.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            13556
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "FocalQuestionAfterDiagnosis(wrongQuestionScreenshots=$wrongQuestionScreenshots, recQuestionsScreenshots=$recQuestionsScreenshots)"
    }
}
