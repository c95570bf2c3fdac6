/*
 * Carries a display flag and an iOS version string read from JSON. Like the other models here, its
 * equals, hashCode and toString first ask PatchProxy, using the class-wide changeQuickRedirect
 * field. Only when that result is unsupported do they run their own field-by-field logic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("display")
    val display: Boolean,
    @SerializedName("ios_version")
    val iosVersion: String
) {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 13028)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other is Banner) {
            // Both the flag and the version are compared, so two banners with the same version but
            // different display flags are unequal.
            if (this.display != other.display || this.iosVersion != other.iosVersion) return false
        } else return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13027)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // The flag contributes 1 or 0
        var result = if (this.display) 1 else 0
        // With display true and version "a", whose hash is 97, the result is 31 * 1 + 97 = 128.
        result = 31 * result + this.iosVersion.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13030)
        if (proxyResult.isSupported) return proxyResult.result as String
        return StringBuilder().apply {
            append("Banner(")
            append("display=$display")
            append(", ")
            append("iosVersion=$iosVersion")
            append(")")
        }.toString()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
