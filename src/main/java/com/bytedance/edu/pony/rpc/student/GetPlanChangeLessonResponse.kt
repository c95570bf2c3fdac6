/*
 * Carries a reply with plan chapters, past lessons and a status, read from JSON through the Gson
 * SerializedName keys. Each of equals, hashCode and toString first passes its arguments to
 * PatchProxy.proxy along with the shared changeQuickRedirect field. If that result is supported,
 * it is cast and returned at once. Otherwise the member's own body runs.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.PlanChapter
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetPlanChangeLessonResponse(
    @SerializedName("chapters")
    val chapters: List<PlanChapter>?,
    @SerializedName("pastLesson")
    val pastLesson: List<SLesson>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

override fun equals(other: Any?): Boolean {
val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13726)
if (result.isSupported) {
return result.result as Boolean
}
if (this === other) return true
if (other !is GetPlanChangeLessonResponse) return false

// Nullable lists compare with null-safe ==, so two nulls match, null and an empty list do not, and
// element order matters.
if (chapters != other.chapters) return false
if (pastLesson != other.pastLesson) return false
if (statusInfo != other.statusInfo) return false

return true
}

override fun hashCode(): Int {
val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13724)
if (proxyResult.isSupported) {
return proxyResult.result as Int
}
// With both lists null, result goes 0, then 31 * 0 + 0 = 0, which leaves statusInfo.hashCode()
// alone as the hash.
var result = chapters?.hashCode() ?: 0
result = 31 * result + (pastLesson?.hashCode() ?: 0)
result = 31 * result + statusInfo.hashCode()
return result
}

override fun toString(): String {
val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13727)
if (result.isSupported) {
return result.result as String
}
return "GetPlanChangeLessonResponse(chapters=$chapters, pastLesson=$pastLesson, statusInfo=$statusInfo)"
}
}
