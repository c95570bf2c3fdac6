/*
 * Holds a user's id and mobile phone number as a value type. Its equals, hashCode and toString are
 * hand-written but follow data-class rules. Each of them first lets PatchProxy, via the
 * companion's changeQuickRedirect, supply the result.
 */
package com.bytedance.edu.pony.account

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class UserInfo(val userId: Long, val mobilePhone: String) {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 747)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Two instances are equal only when both userId and mobilePhone match.
        if (this === other) return true
        if (other !is UserInfo) return false
        return userId == other.userId && mobilePhone == other.mobilePhone
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 744)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Combines the two field hashes with a multiplier of 31, and Int overflow wraps. For
        // example, userId 1 gives hash 1 and phone "A" gives 65, so the result is 31*1+65 = 96.
        var result = userId.hashCode()
        result = 31 * result + mobilePhone.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 748)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "UserInfo(userId=$userId, mobilePhone=$mobilePhone)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
