/*
 * Holds one course package for the home feed: subject, id, names, progress text, lock flag and
 * teachers. Only teachers can be reassigned after construction. Its setter keeps the old list when
 * PatchProxy reports the call as supported.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.TeacherInfo

class CoursePackageEntity(
    val subject: Subject,
    val courseId: Long,
    val subjectName: String,
    val courseName: String,
    teachers: List<TeacherInfo>,
    val courseProgress: CharSequence,
    val isLocked: Boolean
) : FeedsHomeEntity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var teachers: List<TeacherInfo> = teachers
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    12259
                ).isSupported
            ) {
                return
            }
            field = value
        }

}
