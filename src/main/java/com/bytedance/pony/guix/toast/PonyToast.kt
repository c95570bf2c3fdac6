/*
 * Shows toasts from any thread by building a ToastData around a toast the shared provider creates
 * from the stored Application, then handing it back to that provider. init must run before any
 * show, because the lateinit application is read when the toast is created.
 */
package com.bytedance.pony.guix.toast

import android.app.Application
import android.os.Handler
import android.os.Looper

object PonyToast {
    private lateinit var mApplication: Application
    private val mUIHandler = Handler(Looper.getMainLooper())
    private val mCompatibleToastProvider = CompatibleToastProvider()

    fun init(application: Application) {
        mApplication = application
    }

    fun showToast(
        msg: String?,
        iconId: Int = -1,
        style: ToastStyle = ToastStyle.LEFT,
        type: PhotoType = PhotoType.Pictrue
    ) {
        if (msg.isNullOrEmpty()) {
            return
        }
        showToastImpl(msg, iconId, style, type)
    }

    /**
     * Drops every queued toast and hides the one showing.
     */
    fun cancelToast() {
        mCompatibleToastProvider.clearAllToast()
    }

    private fun showToastImpl(msg: String, iconId: Int, style: ToastStyle, type: PhotoType) {
        // Creation and show stay in one lambda so both run together on whichever thread executes
        // it.
        val function = {
            mCompatibleToastProvider.show(
                ToastData(
                    toast = mCompatibleToastProvider.create(mApplication, type),
                    message = msg,
                    iconResId = iconId,
                    style = style,
                    type = type
                )
            )
        }
        // Off the main thread, the work is posted to the main-looper handler. On the main thread,
        // it runs at once.
        if (Looper.getMainLooper().thread.id != Thread.currentThread().id) {
            mUIHandler.post { function() }
        } else {
            function()
        }
    }
}
