/*
 * Models one banner entry in the home feed list. Equality and hashing both use bannerId, launchUrl
 * and redirectType, so items that match on these count as the same. Every setter and override
 * first consults PatchProxy and skips its own logic when that call reports supported.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.AdRedirectType

class LearnBannerItem(
    val bannerId: Long = 0,
    val launchUrl: String? = null,
    foreUrl: String = "",
    redirectType: AdRedirectType = AdRedirectType.Inside
) : FeedsHomeEntity() {

    var foreUrl: String = foreUrl
    set(value) {
        // When the proxy reports supported, the new value is dropped and foreUrl keeps its old
        // value.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12349).isSupported) {
            return
        }
        field = value
    }

    var redirectType: AdRedirectType = redirectType
    set(value) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 12350).isSupported) {
            return
        }
        field = value
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12347)
        if (result.isSupported) {
            return result.result as Int
        }
        // The arithmetic runs in Long because bannerId is a Long, and the result is then truncated
        // to Int. For example, bannerId 2, a null launchUrl (hashed as 0) and a type whose value
        // is 1 give (2*31+0)*31+1 = 1923.
        return ((bannerId * 31 + (launchUrl?.hashCode() ?: 0)) * 31 + redirectType.value).toInt()
    }

    // foreUrl is deliberately not part of equality
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 12348)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        // This compares exact runtime classes, so a subclass instance never equals a plain
        // LearnBannerItem, and a null other fails here too.
        if (other?.javaClass != javaClass) {
            return false
        }
        other as LearnBannerItem
        if (bannerId != other.bannerId) {
            return false
        }
        if (launchUrl != other.launchUrl) {
            return false
        }
        if (redirectType != other.redirectType) {
            return false
        }
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
