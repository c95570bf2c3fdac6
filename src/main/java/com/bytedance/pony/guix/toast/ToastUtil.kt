/*
 * Shows toast messages through one shared CompatibleToastProvider and moves the work onto the main
 * thread when needed. init must be called before any toast is shown, because every toast is
 * created from the stored Application.
 */
package com.bytedance.pony.guix.toast

import android.app.Application
import android.os.Handler
import android.os.Looper

object ToastUtil {

    private lateinit var mApplication: Application
    private val mUIHandler = Handler(Looper.getMainLooper())

    private val mCompatibleToastProvider = CompatibleToastProvider()

    fun init(application: Application) {
        mApplication = application
    }

    /**
     * A null or empty message is dropped without a toast; both branches give Unit.
     */
    fun showToast(msg: String?, iconId: Int = -1, style: ToastStyle = ToastStyle.LEFT, delay: Long = 0L) = if (msg.isNullOrEmpty()) {
        // do nothing
    } else {
        showToastImpl(msg, iconId, style, delay, PhotoType.Pictrue)
    }

    fun cancelToast() {
        mCompatibleToastProvider.clearAllToast()
    }

    private fun showToastImpl(msg: String, iconId: Int, style: ToastStyle, delay: Long, type: PhotoType) {
        // The toast is shown at once only when the call is already on the main thread and asks for
        // no delay. Any other case is posted to the main-looper handler, so a background call with
        // delay 0 still runs on the UI thread.
        if (Looper.getMainLooper().thread.id == Thread.currentThread().id && delay <= 0) {
            mCompatibleToastProvider.show(ToastData(mCompatibleToastProvider.create(mApplication, type), msg, iconId, style, type))
        } else {
            mUIHandler.postDelayed({
                mCompatibleToastProvider.show(ToastData(mCompatibleToastProvider.create(mApplication, type), msg, iconId, style, type))
            }, delay)
        }

    }
}
