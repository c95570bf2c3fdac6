/*
 * Three states for a selection: Local, Reporting and Remote.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class SelectStatus {
    Local, Reporting, Remote;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
