package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.app.Dialog

/**
 * 用于安全地显示一个对话框。
 * @param activity 用于检查活动状态的活动实例。
 * @receiver 将要显示的对话框。
 */
fun Dialog?.showSafely(activity: Activity) {
    (activity.takeUnless { it.isFinishing })?.let {
        // Nothing is shown while the activity is finishing, and a null dialog is ignored.
        this?.show()
    }
}
