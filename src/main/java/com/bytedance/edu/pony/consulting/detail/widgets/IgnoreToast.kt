package com.bytedance.edu.pony.consulting.detail.widgets

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.onClick

/**
 * Adds a message overlay straight onto the activity's decor view, with an OK button that removes
 * it.
 */
fun Activity.showIgnoreToast() {
    // A finishing or destroyed activity gets no overlay.
    if (isFinishing || isDestroyed) {
        return
    }

    // 凡是涉及activity 或者 activity context，的View都应该挂载此
    val rootView = this.window.decorView as ViewGroup
    val messageView = LayoutInflater.from(this)
        .inflate(R.layout.message_dialog, null)
    rootView.addView(messageView)
    // Keeps the overlay above the decor view's other children.
    messageView.bringToFront()

    // The empty listener swallows taps so they never reach the views underneath.
    messageView.onClick {
        // 只是提示语，拦截一下点击事件
    }
    // Removing the view is the only way to dismiss it, and each call adds a separate overlay.
    messageView.findViewById<TextView>(R.id.ok_button).onClick {
        // 关闭弹窗
        rootView.removeView(messageView)
    }
}
