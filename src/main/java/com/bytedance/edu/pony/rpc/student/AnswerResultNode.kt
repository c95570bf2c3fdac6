/*
 * Holds one node of a tree of answer results read from JSON, where each node carries its own
 * result list and a list of child nodes of the same type. Equality, hashing and text form each
 * first ask PatchProxy using the shared changeQuickRedirect field. Otherwise they compare, hash or
 * print both lists, recursing into the children.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class AnswerResultNode(
    @SerializedName("results")
    val results: List<AnswerResult>?,
    @SerializedName("sub_results")
    val subResults: List<AnswerResultNode>?
) {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 13003)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other is AnswerResultNode) {
            // Kotlin's != on nullable lists is null-safe, so two nodes with both lists null are
            // equal, and list equality calls equals on each child node in turn, walking the whole
            // subtree.
            if (this.results != other.results || this.subResults != other.subResults) return false
        } else return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13002)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // A null list adds 0, so a node with both lists null hashes to 0.
        var result = this.results?.hashCode() ?: 0
        result = 31 * result + (this.subResults?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13004)
        if (proxyResult.isSupported) return proxyResult.result as String
        return StringBuilder().apply {
            append("AnswerResultNode(")
            append("results=$results")
            append(", ")
            append("subResults=$subResults")
            append(")")
        }.toString()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
