/*
 * Carries a pre-apply reply with a nullable flag, a nullable channel id and a status, keyed for
 * Gson by SerializedName. The equals, hashCode and toString overrides first consult
 * PatchProxy.proxy with changeQuickRedirect. They return the value it supplies whenever that
 * result is supported, and only otherwise run their own bodies.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetPreApplyStatusResponse(
    @SerializedName("is_pre_apply")
    val isPreApply: Boolean?,
    @SerializedName("channel_id")
    val channelId: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

override fun equals(other: Any?): Boolean {
val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13730)
if (result.isSupported) {
// The cast throws if a supported result does not hold a Boolean.
return result.result as Boolean
}
if (this === other) return true
if (other !is GetPreApplyStatusResponse) return false

// A null isPreApply differs from false, and the boxed Long ids compare by value, not by identity.
if (isPreApply != other.isPreApply) return false
if (channelId != other.channelId) return false
if (statusInfo != other.statusInfo) return false

return true
}

override fun hashCode(): Int {
val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13729)
if (proxyResult.isSupported) {
return proxyResult.result as Int
}
// Nulls hash as 0, so a null isPreApply and a null channelId leave result at 0 before statusInfo
// is folded in.
var result = isPreApply?.hashCode() ?: 0
result = 31 * result + (channelId?.hashCode() ?: 0)
result = 31 * result + statusInfo.hashCode()
return result
}

override fun toString(): String {
val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13733)
if (result.isSupported) {
return result.result as String
}
return "GetPreApplyStatusResponse(isPreApply=$isPreApply, channelId=$channelId, statusInfo=$statusInfo)"
}
}
