/*
 * Describes one progress line for solving a problem: the description text and whether to show it
 * highlighted. Equality, hashing and printing each go through PatchProxy first with the shared
 * changeQuickRedirect field, and only then fall back to using the two fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 问题解决进度信息
 */
data class SolveProgress constructor(
    /**
     * 进度描述信息
     */
    @SerializedName("progress_desc")
    val progressDesc: String,
    /**
     * 是否高亮展示
     */
    @SerializedName("is_highlight")
    val isHighlight: Boolean,
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14937)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is SolveProgress) return false

        // The text comparison is exact string equality, so a difference in case or whitespace
        // makes two entries unequal.
        return progressDesc == other.progressDesc &&
            isHighlight == other.isHighlight

    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14935)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // The flag adds 1 or 0 rather than Boolean's own hash: a description whose hash is 97
        // gives 31 * 97 = 3007, or 3008 when highlighted.
        var result: Int = 31 * progressDesc.hashCode()
        result = result + (if (isHighlight) 1 else 0)
        return result

    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14938)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "SolveProgress(" +
            "progressDesc=$progressDesc, " +
            "isHighlight=$isHighlight" +
            ")"
    }

}
