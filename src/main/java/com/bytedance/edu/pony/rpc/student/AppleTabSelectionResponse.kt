/*
 * Wraps a server reply holding a list of SKU modules plus a status block, read from JSON through
 * the SerializedName keys. Its equals, hashCode and toString each try PatchProxy first with the
 * shared changeQuickRedirect field. Otherwise they compare, hash or print the two fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class AppleTabSelectionResponse(
    @SerializedName("modules")
    val modules: List<SkuModule>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 13019)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other is AppleTabSelectionResponse) {
            // Two replies match only when their module lists hold equal modules in the same order
            // and their statuses are also equal.
            if (this.modules != other.modules || this.statusInfo != other.statusInfo) return false
        } else return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13017)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // With a list hash of 2 and a status hash of 5, the result is 31 * 2 + 5 = 67.
        var result = this.modules.hashCode()
        result = 31 * result + this.statusInfo.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13021)
        if (proxyResult.isSupported) return proxyResult.result as String
        return StringBuilder().apply {
            append("AppleTabSelectionResponse(")
            append("modules=$modules")
            append(", ")
            append("statusInfo=$statusInfo")
            append(")")
        }.toString()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
