/*
 * Shows a draggable debug overlay while the app is in the foreground and removes it on background,
 * driven by the status listener registered in init. The overlay is held only through a
 * WeakReference. onBackground clears that reference, so the next foreground event builds a new
 * view.
 */
package com.bytedance.edu.pony.debug.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.provider.Settings

import com.bytedance.edu.pony.debug.widgets.DragOverlayView
import com.bytedance.edu.pony.utils.AppUtilsCenter

import java.lang.ref.WeakReference

/**
 * @description debug Wrapper悬浮窗
 */
object DebugWrapper {
    private var debugOverlayView: WeakReference<DragOverlayView>? = null

    @SuppressLint("CheckResult")
    fun addOverlayView(context: Context) {
        // A view is built only when no reference exists. If the referenced view has been
        // collected, get() yields null and nothing is shown.
        if (debugOverlayView == null) {
            debugOverlayView = WeakReference(DragOverlayView(context))
        }
        debugOverlayView?.get()?.show()
    }

    fun init(context: Application) {
        AppUtilsCenter.registerAppStatusListener(
            object : AppUtilsCenter.OnAppStatusChangedListener {
                override fun onForeground(activity: Activity, isAppLaunch: Boolean) {
                    // The overlay is added only when the draw-over-other-apps permission is
                    // granted.
                    if (Settings.canDrawOverlays(context)) {
                        addOverlayView(context)
                    }
                }

                override fun onBackground() {
                    debugOverlayView?.get()?.remove()
                    debugOverlayView = null
                }
            }
        )
    }
}
