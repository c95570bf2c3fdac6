/*
 * Shows an alert over the activity by adding a layout to the window's decor view until its confirm
 * button removes it.
 */
package com.bytedance.edu.pony.course.lightning

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.onClick

fun Activity.showIgnoreToast() {
    // No view is added once the activity is finishing or destroyed.
    if (isFinishing || isDestroyed) return
    val actRoot = window.decorView as ViewGroup
    val ignoreHomeworkToast =
        LayoutInflater.from(this).inflate(R.layout.course_alert_homework_ignore, null)
    actRoot.addView(ignoreHomeworkToast)
    ignoreHomeworkToast.bringToFront()

    // Consume clicks so they don't reach the views beneath the toast
    ignoreHomeworkToast.onClick {}

    ignoreHomeworkToast.findViewById<View>(R.id.dialog_confirm).onClick {
        actRoot.removeView(ignoreHomeworkToast)
    }

}
