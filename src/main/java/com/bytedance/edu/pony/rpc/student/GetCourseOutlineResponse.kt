/*
 * Carries a course outline reply: a chapter list, an open time and a non-null status block, each
 * bound to a JSON key. Every override goes through PatchProxy first using the shared
 * changeQuickRedirect, and returns the proxy's result when isSupported is true. Otherwise
 * equality, hashing and text all walk chapters, openTime and statusInfo in that order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Chapter
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

data class GetCourseOutlineResponse(
    @SerializedName("chapters")
    val chapters: List<Chapter>?,
    @SerializedName("open_time")
    val openTime: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect?=null
    }
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13661)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetCourseOutlineResponse) return false
        
        // Chapter lists match only when they hold equal chapters in the same order, or when both
        // are null.
        if (chapters != other.chapters) return false
        if (openTime != other.openTime) return false
        if (statusInfo != other.statusInfo) return false
        
        return true
    }
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13660)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = chapters?.hashCode() ?: 0
        // When chapters and openTime are both null the running value stays 0, so the final hash is
        // just statusInfo.hashCode().
        result = 31 * result + (openTime?.hashCode() ?: 0)
        result = 31 * result + statusInfo.hashCode()
        return result
    }
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13662)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Null fields print as "null", so a missing list and an empty one ("[]") stay
        // distinguishable in logs.
        return "GetCourseOutlineResponse(chapters=$chapters, openTime=$openTime, statusInfo=$statusInfo)"
    }
}
