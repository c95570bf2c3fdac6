/*
 * Keeps a server-corrected clock and formats timestamps for display. refreshTime stores a server
 * time together with the elapsedRealtime reading taken at that moment. getRealTime adds the time
 * elapsed since then, and getTimeByDay compares a timestamp against that corrected time to pick
 * its prefix.
 */
package com.bytedance.edu.pony.study

import android.os.SystemClock

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object LocalTimeCheck {
    /**
     * Stays zero until refreshTime is called, and any value of zero or below makes getRealTime
     * fall back to the device wall clock.
     */
    private var serverTimeStamp: Long = 0
    private var localTimeStamp: Long = 0
    fun refreshTime(serverTime: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(serverTime), this, changeQuickRedirect, false, 12232).isSupported) {
            return
        }
        serverTimeStamp = serverTime
        localTimeStamp = SystemClock.elapsedRealtime()
    }

    fun getRealTime(): Long {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 12231)
        if (proxy.isSupported) {
            return proxy.result as Long
        }
        if (serverTimeStamp <= 0) {
            return System.currentTimeMillis()
        }
        // Example: refreshTime(1_000_000) at elapsedRealtime 5_000, then a call at elapsedRealtime
        // 8_000, gives 3_000 here and returns 1_003_000. elapsedRealtime does not move when the
        // device clock is changed.
        val local = SystemClock.elapsedRealtime() - localTimeStamp
        return serverTimeStamp + local
    }

    fun getTimeByDay(time: Long): String {
        val proxy = PatchProxy.proxy(arrayOf(time), this, changeQuickRedirect, false, 12233)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        val date = Date(time)
        val date1 = Date(getRealTime())
        val cal = Calendar.getInstance(Locale.CHINA)
        cal.time = date
        val year = cal[Calendar.YEAR]
        cal.time = date1
        //不是同一年
        if (year != cal[Calendar.YEAR]) {
            val sdf = SimpleDateFormat("yyyy年M月d日", Locale.getDefault())
            return sdf.format(date)
        }
        cal.time = date
        val day = cal[Calendar.DAY_OF_YEAR]
        cal.time = date1
        //同一年的
        if (day == cal[Calendar.DAY_OF_YEAR]) {
            val sdf = SimpleDateFormat("今天 M月d日", Locale.getDefault())
            return sdf.format(date)
        }
        cal.time = date
        val calDay = cal[Calendar.DAY_OF_YEAR]
        cal.time = date1
        val currentDay = cal[Calendar.DAY_OF_YEAR]
        //是明天
        if (calDay - currentDay == 1) {
            val sdf = SimpleDateFormat("明天 M月d日", Locale.getDefault())
            return sdf.format(date)
        }
        cal.time = date
        val calDayyt = cal[Calendar.DAY_OF_YEAR]
        cal.time = date1
        val currentDayyt = cal[Calendar.DAY_OF_YEAR]
        //是昨天
        if (calDayyt - currentDayyt == -1) {
            val sdf = SimpleDateFormat("昨天 M月d日", Locale.getDefault())
            return sdf.format(date)
        }
        val sdf = SimpleDateFormat("M月d日", Locale.getDefault())
        return sdf.format(date)
    }

    fun getTimeByHour(time: Long): String {
        val proxy = PatchProxy.proxy(arrayOf(time), this, changeQuickRedirect, false, 12234)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        val date = Date(time)
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        return sdf.format(date)
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
