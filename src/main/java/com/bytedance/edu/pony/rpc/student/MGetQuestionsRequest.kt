/*
 * Builds the request for questions by numeric id, which Gson writes under question_ids. Before its
 * own logic, each of equals, hashCode and toString calls PatchProxy.proxy with the shared
 * changeQuickRedirect. A result that reports isSupported is cast and returned. Otherwise the code
 * compares, hashes or prints questionIds.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MGetQuestionsRequest(
    @SerializedName("question_ids")
    val questionIds: List<Long>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            14359
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Duplicates count, so [5] and [5, 5] are different requests.
        return this === other || other is MGetQuestionsRequest && questionIds == other.questionIds
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14358
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else questionIds.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14361
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "MGetQuestionsRequest(questionIds=$questionIds)"
    }
}
