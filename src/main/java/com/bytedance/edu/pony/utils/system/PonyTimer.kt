/*
 * Counts whole seconds since the last start and, given a positive cycle in seconds, fires
 * cycleCallback at that interval on a java.util.Timer thread. The constructor starts it.
 * startTimer restarts it, cancelling any earlier Timer first, so one instance holds at most one
 * live Timer. Each method defers to PatchProxy when that call reports itself supported.
 */
package com.bytedance.edu.pony.utils.system

import android.os.SystemClock
import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.Timer
import java.util.TimerTask

class PonyTimer(private val mFuseCycle: Long = Long.MAX_VALUE, val cycleCallback: (() -> Unit)? = null) {
    private var mStartTime: Long = 0
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null

    init {
        startTimer()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun getCurrentTime() : Long {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13328)
        if (result.isSupported) {
            return result.result as Long
        }else {
            // Integer division truncates, so 2999 ms since start gives 2. stopTimer leaves
            // mStartTime untouched, so the count keeps rising after a stop.
            return ((SystemClock.elapsedRealtime() - mStartTime) / 1000)
        }
    }

    fun startTimer() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13329).isSupported) {
            return
        } else {
            stopTimer()
            mStartTime = SystemClock.elapsedRealtime()
            mTimerTask = object : TimerTask() {
                override fun run() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13326).isSupported) {
                        return
                    } else {
                        cycleCallback?.invoke()
                    }
                }
            }
            mTimer = Timer()
            try {
                Logger.i("PonyTimer", "timer start")
                // Guards the seconds-to-milliseconds multiply against Long overflow. The default
                // Long.MAX_VALUE becomes Long.MAX_VALUE / 2, so the callback in effect never
                // fires, while a cycle of 30 becomes 30000.
                val cycleMs = if (mFuseCycle > Long.MAX_VALUE / 2000) Long.MAX_VALUE / 2 else mFuseCycle * 1000
                // Timer rejects a non-positive period, so a cycle of 0 throws here. The exception
                // is logged below and no task is scheduled.
                mTimer?.schedule(mTimerTask, cycleMs, cycleMs)
            } catch (e: Exception) {
                Logger.e("PonyTimer", e.toString())
            }
        }
    }

    fun stopTimer() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13327).isSupported) {
            return
        } else {
            mTimerTask?.cancel()
            mTimer?.cancel()
            mTimerTask = null
            mTimer = null
        }
    }
}
