/*
 * Top-level extension that turns a LessonDetailStatus into a short lowercase label.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailStatus

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun LessonDetailStatus.getStatusName(): String {
    val patchRedirect = PatchProxy.proxy(arrayOf<Any>(this),null,changeQuickRedirect,true,1941)
    if (patchRedirect.isSupported) {
        return patchRedirect.result as String
    }
    // Locked, NeedToStudy and ContinueToStudy each get their own label, and every other status
    // falls through to "finish".
    return when (this) {
        LessonDetailStatus.Locked -> "locked"
        LessonDetailStatus.NeedToStudy -> "unstart"
        LessonDetailStatus.ContinueToStudy -> "unfinish"
        else -> "finish"
    }
}
