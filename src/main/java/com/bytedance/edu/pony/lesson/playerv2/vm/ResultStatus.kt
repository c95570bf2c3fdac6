/*
 * Four states for a result, Local, Reporting, Remote and Part, with no logic of their own.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class ResultStatus {
    Local, Reporting, Remote, Part;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
