/*
 * Shows toasts on the main thread, building each one from the Application stored by init through
 * one shared CompatibleToastProvider. init must run first, because the lateinit field is read when
 * a toast is built.
 */
package com.bytedance.edu.pony.utils.toast

import android.app.Application
import android.os.Handler
import android.os.Looper

object ToastUtil {

    private val mUIHandler: Handler = Handler(Looper.getMainLooper())

    private lateinit var mApplication: Application

    private val mCompatibleToastProvider: CompatibleToastProvider = CompatibleToastProvider()

    fun init(application: Application) {
        mApplication = application
    }

    /**
     * 支持在异步线程调用
     */
    fun showToast(msg: String?, iconId: Int = -1, style: ToastStyle = ToastStyle.LEFT, delay: Long = 0) {
        if (msg.isNullOrEmpty()) {
            return
        }
        showToastImpl(msg, iconId, style, delay)
    }

    fun cancelToast() {
        return mCompatibleToastProvider.clearAllToast()
    }

    private fun showToastImpl(msg: String, iconId: Int, style: ToastStyle, delay: Long) {
        val function = {
            mCompatibleToastProvider.show(ToastData(mCompatibleToastProvider.create(mApplication), msg, iconId, style))
        }
        // The toast is shown inline only on the main thread with no delay. Any other thread, or a
        // positive delay, posts it to the main-looper Handler.
        if (Looper.getMainLooper().thread.id == Thread.currentThread().id && delay <= 0) {
            function.invoke()
        } else {
            mUIHandler.postDelayed({
                function.invoke()
            }, delay)
        }
    }

}
