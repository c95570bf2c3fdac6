/*
 * Maps a homework status to the route path that a homework row opens on click, giving null for
 * statuses that have no page.
 */
package com.bytedance.edu.pony.course.itemBinds

import com.bytedance.edu.pony.course.bean.HomeworkStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

private var changeQuickRedirect: ChangeQuickRedirect? = null

fun getHomeworkRouteUri(status: HomeworkStatus?):String? {
    val result = PatchProxy.proxy(arrayOf<Any?>(status), null, changeQuickRedirect, true, 2114)
    if (result.isSupported) {
        return result.result as String?
    }
    // NotStart opens the homework page, while Check and Correcting open the result page. Lock,
    // null and any other status give null.
    return when (status) {
        HomeworkStatus.NotStart -> "//homework"
        HomeworkStatus.Check,
        HomeworkStatus.Correcting -> "//homework_result"
        else -> null
    }
}
