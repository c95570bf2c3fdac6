/*
 * Text view that cycles its text through no dot, one, two and three dots every 300 ms as a loading
 * hint. startLoading cancels any earlier task, makes a new Timer if stop or detach dropped it, and
 * schedules a fresh task from index 0. stop and detach cancel both the task and the timer.
 */
package com.bytedance.edu.pony.framework.widgets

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
    private var mTimerTask: TimerTask? = null
    private var mTimer: Timer? = Timer()
    val chars = listOf<String>("", ".", "..", "...")

    fun startLoading() {
        var idx = 0;
        mTimerTask?.cancel()
        mTimerTask = EllipsisLoadingViewTimerTask(this, idx)
        if (mTimer == null) {
            mTimer = Timer()
        }
        mTimer?.schedule(mTimerTask, 0, 300)
    }

    /**
     * A cancelled Timer cannot be reused, so it is dropped; a later startLoading makes a new one.
     */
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
