package com.bytedance.ponyguix.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.bytedance.edu.pony.utils.toast.CompatibleToastProvider
import com.bytedance.edu.pony.utils.toast.ToastData
import com.bytedance.edu.pony.utils.toast.ToastStyle

object PonyToast {
    private lateinit var mApplication: Application
    private val mUIHandler = Handler(Looper.getMainLooper())
    private val mCompatibleToastProvider = CompatibleToastProvider()

    /**
     * This must be called before any toast runs, or reading mApplication throws.
     */
    fun init(application: Application) {
        mApplication = application
    }

    fun showToast(
        msg: String?,
        iconId: Int = -1,
        style: ToastStyle = ToastStyle.LEFT
    ) {
        // Null or empty messages show nothing.
        if (msg.isNullOrEmpty()) {
            return
        }
        showToastImpl(msg, iconId, style)
    }

    private fun showToastImpl(msg: String, iconId: Int, style: ToastStyle) {
        // The view is created inside the lambda, so it is also built on the main thread.
        val function = {
            mCompatibleToastProvider.show(
                ToastData(
                    view = mCompatibleToastProvider.create(mApplication),
                    msg = msg,
                    iconId = iconId,
                    style = style
                )
            )
        }
        // Off the main thread, the work is posted to the main-looper handler. On the main thread
        // it runs at once.
        if (Looper.getMainLooper().thread.id != Thread.currentThread().id) {
            mUIHandler.post { function() }
        } else {
            function()
        }
    }
}
