/*
 * Queues toast requests and shows them one at a time on the main thread by posting messages to
 * itself. show adds the data and starts a cycle with a delayed TYPE_SHOW if none is running.
 * TYPE_SHOW displays the head of the queue and schedules TYPE_CONTINUE, which drops that head and
 * then shows the next one or ends the cycle. TYPE_CANCEL empties the queue and stops the cycle.
 */
package com.bytedance.edu.pony.utils.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

class CompatibleToastProvider : Handler(Looper.getMainLooper()) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val CONTENT_LENGTH_THRESHOLD = 20
        const val TYPE_SHOW = 0x0001
        const val TYPE_CONTINUE = 0x0002
        const val TYPE_CANCEL = 0x0003
        const val DELAY_TIMEOUT = 200L
        const val ANDROID_VERSION_11 = 30
    }

    /**
     * Holds at most 3 pending toasts. When it is full, show() drops the oldest not yet on screen.
     */
    private val mQueue: Queue<ToastData> = ArrayBlockingQueue(3)

    /**
     * True from the first show() until the queue drains or is cancelled. While it is true, the
     * head of mQueue is the toast on screen or about to be.
     */
    @Volatile
    private var mIsShown = false

    fun create(application: Application): BaseToast {
        val result = PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 16443)
        if (result.isSupported) {
            return result.result as BaseToast
        }
        return CustomToast(application)
    }

    fun show(data: ToastData) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, changeQuickRedirect, false, 16441).isSupported) {
            return
        }
        // Data already in the queue (by equals) is not added twice. When the queue is full during
        // a cycle, the head is kept: with [A shown, B, C], show(D) removes B and leaves [A, C, D].
        if (!mQueue.contains(data) && !mQueue.offer(data)) {
            mQueue.remove(if (mIsShown) mQueue.elementAt(1) else mQueue.peek())
            mQueue.offer(data)
        }
        if (!mIsShown) {
            mIsShown = true
            sendEmptyMessageDelayed(TYPE_SHOW, DELAY_TIMEOUT)
        }
    }

    fun clearAllToast() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16444).isSupported) {
            return
        }
        // Posted instead of run directly, so the clearing happens on the main thread in order with
        // the other queue steps.
        sendEmptyMessageDelayed(TYPE_CANCEL, 0)
    }

    override fun handleMessage(msg: Message) {
        if (PatchProxy.proxy(arrayOf<Any>(msg), this, changeQuickRedirect, false, 16442).isSupported) {
            return
        }
        when (msg.what) {
            TYPE_SHOW -> {
                val data = mQueue.peek()
                if (data != null) {
                    val toast = data.toast
                    toast.setMessage(data.message)
                    toast.setDuration(data.message)
                    toast.setIcon(data.iconResId, data.style)
                    toast.setGravity(Gravity.CENTER, 0, 0)

                    toast.show()

                    // Drops any other pending message, such as a TYPE_SHOW still waiting, so only
                    // the TYPE_CONTINUE below moves the queue forward.
                    removeCallbacksAndMessages(null)

                    // longer messages stay on screen longer before the next one is shown
                    sendEmptyMessageDelayed(
                        TYPE_CONTINUE,
                        if (data.message.length > CONTENT_LENGTH_THRESHOLD) 3300L else 2500L
                    )
                } else {
                    mIsShown = false
                }
            }
            TYPE_CONTINUE -> {
                // Removes the toast that was just shown before moving on.
                mQueue.poll()
                if (!mQueue.isEmpty()) {
                    sendEmptyMessage(TYPE_SHOW)
                } else {
                    mIsShown = false
                }
            }
            TYPE_CANCEL -> {
                mIsShown = false
                mQueue.clear()
                removeCallbacksAndMessages(null)
            }
        }
    }

}
