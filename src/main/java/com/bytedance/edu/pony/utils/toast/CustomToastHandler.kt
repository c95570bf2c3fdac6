package com.bytedance.edu.pony.utils.toast

import android.app.Application
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import com.bytedance.edu.pony.utils.AppUtilsCenter

/**
 * Shows a toast's view in a panel over the top activity instead of through the system, for
 * devices where system toasts do not show; it goes away after the toast's duration, 2 s or 3.5 s.
 * With no running activity nothing is shown. Call on the main thread.
 */
class CustomToastHandler(private val toast: Toast, application: Application) : Handler(Looper.getMainLooper()) {

    private var windowManager: WindowManager? = null
    private var shownView: View? = null

    fun show() {
        cancel()
        val activity = AppUtilsCenter.getValidTopActivity() ?: return
        val view = toast.view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        val params = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            format = PixelFormat.TRANSLUCENT
            type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            windowAnimations = android.R.style.Animation_Toast
            gravity = toast.gravity
            x = toast.xOffset
            y = toast.yOffset
            token = activity.window.decorView.windowToken
        }
        try {
            activity.windowManager.addView(view, params)
        } catch (e: RuntimeException) {
            // The activity's window is going away.
            return
        }
        windowManager = activity.windowManager
        shownView = view
        postDelayed({ hide() }, if (toast.duration == Toast.LENGTH_LONG) LONG_DURATION else SHORT_DURATION)
    }

    fun cancel() {
        removeCallbacksAndMessages(null)
        hide()
    }

    private fun hide() {
        val view = shownView
        if (view != null) {
            try {
                windowManager?.removeViewImmediate(view)
            } catch (e: IllegalArgumentException) {
                // Already removed with its window.
            }
        }
        shownView = null
        windowManager = null
    }

    companion object {
        const val SHORT_DURATION = 2000L
        const val LONG_DURATION = 3500L
    }
}
