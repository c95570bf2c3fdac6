/*
 * Counts an integer down once per second through a Handler bound to the constructing thread,
 * passing each new value to the callback given to start; run reposts itself until the count
 * reaches zero, and stop cancels pending posts and blocks later ticks.
 */
package com.bytedance.edu.pony.login

import android.os.Handler

/**
 * <pre>
 * 倒计时任务
 * </pre>
 */
class CountDownTask(private var mCurrentCountDown: Int) : Runnable {

    private val INTERVAL = 1000L
    private val mCountDownHandler: Handler = Handler()
    private var mIsStop: Boolean = false
    private var mOnUpdateCountDownCallback: ((Int) -> Unit)? = null

    fun start(onUpdateCountDown: (Int) -> Unit) {
        mOnUpdateCountDownCallback = onUpdateCountDown
        mCountDownHandler.postDelayed(this, INTERVAL)
    }

    fun reset(countDown: Int) {
        mCurrentCountDown = countDown
    }

    fun currentCountDown(): Int {
        return mCurrentCountDown
    }

    override fun run() {
        if (mIsStop) {
            return
        }
        // Starting at 3, the callback gets 2, 1, 0 a second apart, then 0 once more, after which
        // nothing is reposted.
        if (mCurrentCountDown <= 0) {
            mOnUpdateCountDownCallback?.invoke(0)
        } else {
            mCurrentCountDown--
            mOnUpdateCountDownCallback?.invoke(mCurrentCountDown)
            mCountDownHandler.postDelayed(this, INTERVAL)
        }
    }

    fun stop() {
        mIsStop = true
        mCountDownHandler.removeCallbacks(this)
    }

}
