/*
 * Animates loading dots as the text of a text view. A Timer fires every 300 ms on its own thread
 * and posts each frame to the UI thread. stop and detaching from the window both cancel the task
 * and drop the Timer, and startLoading builds a new Timer when none is left, so loading can be
 * restarted.
 */
package com.bytedance.pony.guix.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Timer
import java.util.TimerTask

class EllipsisLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mTimer: Timer? = Timer()
    private var mTimerTask : TimerTask? = null
    private val chars = listOf("", ".", "..", "...")

    fun startLoading() {
        // index lives in this task, so each new task starts again from the empty string and cycles "",
        // ".", "..", "...".
        mTimerTask?.cancel()
        mTimerTask = object : TimerTask() {
            var index = 0
            override fun run() {
                // The task runs on the Timer's thread, so the text change is posted to the view's
                // UI thread.
                post(object : Runnable {
                    override fun run() {
                        if (index >= chars.size) {
                            index = 0
                        }
                        text = chars[index]
                        index++
                        invalidate()
                    }
                })
            }
        }
        if (mTimer == null) {
            mTimer = Timer()
        }
        // The first frame shows at once, then one more every 300 ms.
        mTimer?.schedule(mTimerTask,0,300)

    }

    fun stop() {
        mTimerTask?.cancel()
        mTimer?.cancel()
        mTimer = null
    }

    override fun onDetachedFromWindow() {
        mTimerTask?.cancel()
        mTimer?.cancel()
        mTimer = null
        super.onDetachedFromWindow()
    }
}
