/*
 * Holds a Gson-mapped task configuration made of a rule URL and a mutable banner list. Both are
 * nullable, so a missing JSON key leaves the property null. Each of equals, hashCode and toString
 * first calls PatchProxy.proxy with the shared changeQuickRedirect and returns that result when
 * isSupported. Otherwise each falls back to the usual field-by-field logic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CoinTaskConfig(@SerializedName("rule_url") val ruleUrl: String?,
                          @SerializedName("banners") val banners: MutableList<IBanner>?) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13146)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is CoinTaskConfig) return false

        if (ruleUrl != other.ruleUrl) return false
        if (banners != other.banners) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13145)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Null fields count as 0, so two all-null configs both hash to 0; with ruleUrl null and a
        // banners hash of 5, the result is 31*0+5=5.
        var result = ruleUrl?.hashCode() ?: 0
        result = 31 * result + (banners?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13147)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "CoinTaskConfig(ruleUrl=$ruleUrl, banners=$banners)"
    }
}
