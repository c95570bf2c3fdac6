/*
 * Measures how long the app stays in the foreground between a caller-held start time and now, by
 * recording background periods from app status callbacks and subtracting them. start clears
 * earlier segments and registers the listener. onBackground opens a segment, and a later
 * non-launch onForeground closes it and adds it to the list. getStartTime and the segments both
 * use SystemClock.elapsedRealtime, so the value from getStartTime is what getStayTime expects.
 * stop only unregisters, so recorded segments still count afterwards.
 */
package com.bytedance.edu.pony.utils.system

import android.app.Activity
import android.os.SystemClock
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.max
import kotlin.math.min

class StayTimeCalculator {
    /**
     * endTime stays 0 while the app is still in the background. Only closed segments reach the
     * list.
     */
    data class BackgroundTimeSegment(
        var startTime: Long,
        var endTime: Long
    )

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var curBackgroundTimeSegment:BackgroundTimeSegment? = null
    private val backgroundTimeList = ArrayList<BackgroundTimeSegment>()

    fun start() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13336).isSupported) {
            return
        }
        backgroundTimeList.clear()
        AppUtilsCenter.registerAppStatusListener(appStatusListener)
    }

    fun getStartTime(): Long {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13337)
        if (result.isSupported) {
            return result.result as Long
        }else {
            return SystemClock.elapsedRealtime()
        }
    }

    // Elapsed time since startTime minus the background periods that overlap it
    fun getStayTime(startTime: Long): Long {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(startTime), this, changeQuickRedirect, false, 13339)
        if (result.isSupported) {
            return result.result as Long
        }else {
            val endTime = SystemClock.elapsedRealtime()
            var stayTime = endTime - startTime

            // Only closed segments are in the list, so background time still running at this call
            // is counted as stay time.
            for (backgroundTimeSegment in backgroundTimeList) {
                when {
                    // A segment that begins inside the window is cut at now. With start 1000, now
                    // 10000 and a segment of 3000–5000, 2000 is removed, leaving 7000.
                    backgroundTimeSegment.startTime in startTime until endTime -> {
                        stayTime -= min(backgroundTimeSegment.endTime, endTime) - backgroundTimeSegment.startTime
                    }
                    // A segment that began before startTime removes only the part after it. A
                    // segment of 500–2000 with start 1000 removes 1000.
                    backgroundTimeSegment.endTime in (startTime + 1)..endTime -> {
                        stayTime -= backgroundTimeSegment.endTime - max(backgroundTimeSegment.startTime, startTime)
                    }
                }
            }
            return stayTime
        }
    }

    fun stop() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13338).isSupported) {
            return
        }
        AppUtilsCenter.unregisterAppStatusListener(appStatusListener)
    }

    private val appStatusListener: AppUtilsCenter.OnAppStatusChangedListener = object : AppUtilsCenter.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity, isAppLaunch: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>(activity, if (isAppLaunch) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13334).isSupported) {
                return
            }else {
                // A launch foreground event closes nothing, and curBackgroundTimeSegment is left
                // as it is.
                if (isAppLaunch) {
                    return
                }
                curBackgroundTimeSegment?.apply {
                    this.endTime = SystemClock.elapsedRealtime()
                    backgroundTimeList.add(this)
                }
            }
        }

        override fun onBackground() {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 13335).isSupported) {
                return
            }else {
                curBackgroundTimeSegment = BackgroundTimeSegment(SystemClock.elapsedRealtime(), 0)
            }
        }
    }
}
