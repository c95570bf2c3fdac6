/*
 * Carries a pre-test report reply with capability entries, lesson level entries, a free-text
 * comment and a status, mapped to JSON keys by Gson through SerializedName. Each overridden member
 * first offers its call to PatchProxy.proxy with changeQuickRedirect. Only when that result is not
 * supported does it compare, hash or print the four fields in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetPreTestReportResponse(
    @SerializedName("capability")
    val capability: List<CapabilityRadarInfo>?,
    @SerializedName("lesson_level")
    val lessonLevel: List<LessonPriorityLevelInfo>?,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

override fun equals(other: Any?): Boolean {
val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13740)
if (result.isSupported) {
return result.result as Boolean
}
if (this === other) return true
if (other !is GetPreTestReportResponse) return false

// Fields are checked in declaration order and the first mismatch returns false. A null list or
// comment equals only another null.
if (capability != other.capability) return false
if (lessonLevel != other.lessonLevel) return false
if (comment != other.comment) return false
if (statusInfo != other.statusInfo) return false

return true
}

override fun hashCode(): Int {
val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13739)
if (proxyResult.isSupported) {
return proxyResult.result as Int
}
var result = capability?.hashCode() ?: 0
result = 31 * result + (lessonLevel?.hashCode() ?: 0)
// Each nullable field adds 0 when null, and the running total is multiplied by 31 before the next
// field is added.
result = 31 * result + (comment?.hashCode() ?: 0)
result = 31 * result + statusInfo.hashCode()
return result
}

override fun toString(): String {
val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13742)
if (result.isSupported) {
return result.result as String
}
return "GetPreTestReportResponse(capability=$capability, lessonLevel=$lessonLevel, comment=$comment, statusInfo=$statusInfo)"
}
}
