/*
 * Builds a request naming an optional course and lesson, both null by default, with JSON keys set
 * by SerializedName for Gson. Equality, hashing and the text form go through PatchProxy.proxy
 * first. If the proxy does not supply a result, they fall back to comparing, hashing or printing
 * both ids.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetPreTestReportRequest(
    @SerializedName("course_id")
    val courseId: Long? = null,
    @SerializedName("lesson_id")
    val lessonId: Long? = null
) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

override fun equals(other: Any?): Boolean {
val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13736)
if (result.isSupported) {
return result.result as Boolean
}
if (this === other) return true
if (other !is GetPreTestReportRequest) return false

if (courseId != other.courseId) return false
if (lessonId != other.lessonId) return false

return true
}

override fun hashCode(): Int {
val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13735)
if (proxyResult.isSupported) {
return proxyResult.result as Int
}
// Example: courseId 1 and lessonId 2 give 31 * 1 + 2 = 33, since Long.hashCode of a small
// non-negative value is the value itself.
var result = courseId?.hashCode() ?: 0
result = 31 * result + (lessonId?.hashCode() ?: 0)
return result
}

override fun toString(): String {
val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13738)
if (result.isSupported) {
return result.result as String
}
return "GetPreTestReportRequest(courseId=$courseId, lessonId=$lessonId)"
}
}
