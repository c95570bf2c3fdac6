package com.bytedance.pony.guix.toast

import android.app.Application
import android.widget.Toast

/**
 * Shows a CustomToast's content through a system toast built on the application context, so the
 * toast does not depend on any activity.
 */
class CustomToastHandler(private val toast: BaseToast, private val application: Application) {

    private var shownToast: Toast? = null

    fun show(type: PhotoType) {
        cancel()
        val systemToast = Toast(application)
        systemToast.view = toast.view
        // The Lottie type is a loading hint, so it stays up for the long duration.
        systemToast.duration = if (type == PhotoType.Lottie) Toast.LENGTH_LONG else toast.duration
        systemToast.setGravity(toast.gravity, toast.xOffset, toast.yOffset)
        CompatToastUtil.tryCompat(systemToast)
        systemToast.show()
        shownToast = systemToast
    }

    fun cancel() {
        shownToast?.cancel()
        shownToast = null
    }
}
