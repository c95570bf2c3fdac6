/*
 * Queues up to three toast requests and shows them one at a time on the main thread. show enqueues
 * a ToastData and, if no display cycle is running, schedules TYPE_SHOW after 200 ms. TYPE_SHOW
 * displays the queue head and schedules TYPE_CONTINUE, which removes that head and then shows the
 * next one or clears mIsShown. TYPE_CANCEL empties the queue and drops all pending messages.
 */
package com.bytedance.pony.guix.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity

import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

/**
 * A Provider of Toast
 **/
class CompatibleToastProvider : Handler(Looper.getMainLooper()) {
    companion object {
        const val DELAY_TIMEOUT = 200L
        const val TYPE_SHOW = 1
        const val TYPE_CONTINUE = TYPE_SHOW + 1
        const val TYPE_CANCEL = TYPE_CONTINUE + 1
        const val CONTENT_LENGTH_THRESHOLD = 15

        /**
         * android 11，API30
         */
        const val ANDROID_VERSION_11 = 30
    }

    private val mQueue: Queue<ToastData>
    @Volatile
    private var mIsShown: Boolean = false
    private var mToast: CustomToast? = null


    init {
        mQueue = ArrayBlockingQueue(3)
    }

    fun create(application: Application, type: PhotoType): BaseToast {
        mToast = CustomToast(application, type)
        return mToast!!
    }

    fun show(data: ToastData) {
        // Data equal to a queued item is ignored. When the queue is full, the oldest toast not yet
        // on screen is dropped to make room.
        if (!mQueue.contains(data)) {
            if (!mQueue.offer(data)) {//maxSize 3
                // Example: adding D to the queue [A on screen, B, C] removes B, giving [A, C, D].
                // If nothing is showing yet, A is removed instead.
                mQueue.remove(if (mIsShown) mQueue.elementAt(1) else mQueue.peek())
                mQueue.offer(data)
            }
        }
        if (!mIsShown) {
            mIsShown = true
            sendEmptyMessageDelayed(TYPE_SHOW, DELAY_TIMEOUT)
        }
    }

    fun clearAllToast() {
        sendEmptyMessageDelayed(TYPE_CANCEL, 0)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            TYPE_SHOW -> {
                with(mQueue) {
                    peek()?.let {
                        (it.toast.apply {
                            setMessage(it.message)
                            setDuration(it.message)
                            setIcon(it.iconResId, it.style, it.type)
                            setGravity(Gravity.CENTER,0,0)
                        }).show()
                        // Drops any pending messages, so only the TYPE_CONTINUE scheduled next
                        // remains outstanding.
                        removeCallbacksAndMessages(null)
                        sendEmptyMessageDelayed(
                            TYPE_CONTINUE,
                            (if (it.message.length > CONTENT_LENGTH_THRESHOLD) {
                                1500L
                            } else {
                                1000L
                            }) + DELAY_TIMEOUT
                        )
                    } ?: run {
                        // An empty queue ends the cycle, so the next show call schedules a new
                        // TYPE_SHOW.
                        mIsShown = false
                    }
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
                mIsShown = false
                // The toast at the head of the queue and the one from the latest create() call are
                // cancelled.
                mQueue.peek()?.toast?.cancel()
                mQueue.clear()
                mToast?.cancel()
                removeCallbacksAndMessages(null)
            }
        }
    }
}
