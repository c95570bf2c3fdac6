/*
 * Runs toasts one at a time on the main looper. show queues a ToastData and, if nothing is in
 * progress, schedules TYPE_SHOW after DELAY_TIMEOUT. TYPE_SHOW displays the queue head and
 * schedules TYPE_CONTINUE after the display time. TYPE_CONTINUE drops that head, then shows the
 * next one or clears mIsShown. mIsShown stays true from the first schedule until the queue empties
 * or TYPE_CANCEL arrives, so later show calls only enqueue.
 */
package com.bytedance.edu.pony.framework.widgets.toast

import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity

import androidx.core.app.NotificationManagerCompat

import java.util.Locale
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

/**
 * 兼容系统原生toast
 *
 */
class CompatibleToastProvider: Handler(Looper.getMainLooper()) {

    companion object {
        /**
         * 延迟200ms显示
         */
        const val DELAY_TIMEOUT = 200L
        const val TYPE_SHOW = 1
        const val TYPE_CONTINUE = 2
        const val TYPE_CANCEL = 3
        const val CONTENT_LENGTH_THRESHOLD = 20
        const val ANDROID_VERSION_11 = Build.VERSION_CODES.R
    }

    /**
     * At most 3 pending toasts; when full, the oldest not yet on screen is dropped to make room.
     */
    private val mQueue: Queue<ToastData> = ArrayBlockingQueue<ToastData>(3)

    @Volatile
    private var mIsShown = false

    fun create(application: Application): BaseToast {
        // Example: API 30 or higher gives CustomToast, API 25 and API 29 give BaseToast, and API
        // 26 to 28 give CustomToast only when notifications are off and the manufacturer is not
        // xiaomi.
        val useCustomToast = if (Build.VERSION.SDK_INT >= ANDROID_VERSION_11) {
            true
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            false
        } else {
            var customizeToast = false
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val notificationManagerCompat = NotificationManagerCompat.from(application)
                val areNotificationEnabled = notificationManagerCompat.areNotificationsEnabled()
                if (!areNotificationEnabled) {
                    customizeToast = !"xiaomi".equals(Build.MANUFACTURER.lowercase(Locale.getDefault()))
                }
            }
            customizeToast
        }

        val toast: BaseToast = if (useCustomToast) {
            CustomToast(application)
        } else {
            BaseToast(application)
        }
        return toast
    }


    fun show(data: ToastData) {
        if (!mQueue.contains(data)) {
            if (!mQueue.offer(data)) {
                mQueue.remove(if (mIsShown) mQueue.elementAt(1) else mQueue.peek())
                mQueue.offer(data)
            }
        }
        if (!mIsShown) {
            mIsShown = true
            sendEmptyMessageDelayed(TYPE_SHOW, DELAY_TIMEOUT)
        }
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            TYPE_SHOW -> {
                val data = mQueue.peek()
                if (data != null) {
                    val toast = data.toast
                    toast.setMessage(data.message)
                    toast.setIcon(data.iconResId)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    // Clears any pending TYPE_SHOW or TYPE_CONTINUE, so exactly one TYPE_CONTINUE
                    // is outstanding for the toast just shown.
                    removeCallbacksAndMessages(null)
                    // Example: a 21-character message stays 3500 ms before the next one; a message
                    // of 20 characters or fewer stays 2200 ms.
                    sendEmptyMessageDelayed(TYPE_CONTINUE,if ((data.message.length > CONTENT_LENGTH_THRESHOLD)) 3500L else 2200L)
                } else {
                    mIsShown = false
                }
            }
            TYPE_CONTINUE -> {
                mQueue.poll()
                if (!mQueue.isEmpty()) {
                    sendEmptyMessage(TYPE_SHOW)
                } else {
                    mIsShown = false
                }
            }
            TYPE_CANCEL -> {
                // Empties the queue and drops scheduled messages, so the next show starts over
                // with the delay.
                mIsShown = false
                mQueue.clear()
                removeCallbacksAndMessages(null)
            }
        }
    }
}
