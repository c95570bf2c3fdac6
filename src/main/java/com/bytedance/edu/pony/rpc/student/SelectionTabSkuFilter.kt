/*
 * Carries a filter made of an app version string and an experience-only flag, mapped to JSON keys
 * by SerializedName. Its equals, hashCode and toString each let PatchProxy.proxy answer first.
 * Otherwise they compare, hash or print both fields, so the three stay consistent.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class SelectionTabSkuFilter(
    @SerializedName("app_version")
    val appVersion: String,
    @SerializedName("experience_only")
    val experienceOnly: Boolean
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect,
                false, 14876
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (this === other) true else {
            // Both fields must match; a filter differing only in experienceOnly is unequal.
            other is SelectionTabSkuFilter &&
                    this.appVersion == other.appVersion &&
                    this.experienceOnly == other.experienceOnly
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                false, 14875
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // compareTo(false) turns the flag into 1 for true and 0 for false. With appVersion hash h,
        // the result is h*31+1 or h*31, so equal filters hash alike.
        return 0 + appVersion.hashCode() * 31 + experienceOnly.compareTo(false)
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14877
        )
        if (result.isSupported) {
            return result.result as String
        }
        var str = ""
        str += "SelectionTabSkuFilter("
        str += "appVersion="
        str += appVersion.toString()
        str += ", "
        str += "experienceOnly="
        // Prints the flag as true or false, giving for example SelectionTabSkuFilter(appVersion=…,
        // experienceOnly=true).
        str += experienceOnly.toString()
        str += ')'
        return str
    }
}
