/*
 * Turns second-based Unix timestamps into date and time strings, using a new SimpleDateFormat or
 * Calendar on each call, so results follow the device's default locale and time zone. Every member
 * first calls PatchProxy.proxy with its arguments, this object and changeQuickRedirect; when the
 * result reports isSupported, that value is cast to the member's type and returned, and only
 * otherwise does the local code run. Formatting methods multiply the seconds by 1000 to build a
 * Date. getCourseStatus runs through isSameYear, currentYear, timeStamp and getYear, and each step
 * on that path does its own proxy check.
 */
package com.bytedance.edu.pony.framework.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    private const val FORMAT_HM = "HH:mm"
    private const val FORMAT_YEAR_MONTH_DAY = "yyyy-MM-dd"
    private const val FORMAT_YEAR_MONTH_DAY_HMS = "yyyy-MM-dd HH:mm:ss"
    private const val FORMAT_YEAR_MONTH_DAY_HM = "yyyy-MM-dd HH:mm"
    private const val FORMAT_MONTH_DAY = "MM-dd"
    private const val FORMAT_MONTH_DAY1 = "MM月dd日"

    /**
     * Handed to every PatchProxy.proxy call in this object; starts as null.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 获取当前时间戳（秒）
     */
    val timeStamp: Long
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3754)
            if (result.isSupported) {
                return result.result as Long
            }
            // Integer division drops the milliseconds, e.g. 1530500000999 ms becomes 1530500000 s.
            return System.currentTimeMillis() / 1000
        }

    /**
     * 获取当前年份
     *
     * @return String
     */
    val currentYear: String
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3755)
            if (result.isSupported) {
                return result.result as String
            }
            // Reads the timeStamp property rather than the clock directly, so both that getter and
            // getYear go through their proxy checks.
            return getYear(this.timeStamp)
        }

    /**
     * 获取时间的年份
     *
     * @param timeStamp 时间戳
     * @return 年份 ： 2017
     */
    fun getYear(timeStamp: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp), this, changeQuickRedirect, false, 3756)
        if (result.isSupported) {
            return result.result as String
        }
        // Date expects milliseconds, so seconds are scaled by 1000; passing a millisecond value
        // here would be scaled again and land in a year far in the future.
        return SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(timeStamp * 1000))
    }

    /**
     * 当前年份和时间戳比较
     *
     * @param timeStamp 时间戳
     * @return 同一年返回true
     */
    fun isSameYear(timeStamp: Long): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp), this, changeQuickRedirect, false, 3752)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Compares four-digit year strings such as "2018" == "2018"; both sides use the default
        // time zone, so a timestamp near midnight on New Year can fall in different years on
        // devices in different zones.
        return currentYear == getYear(timeStamp)
    }

    /**
     * 获取时间的月、日
     *
     * @param timeStamp 时间戳
     * @return 月日 ： 07-01
     */
    fun getMonthDay(timeStamp: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp), this, changeQuickRedirect, false, 3748)
        if (result.isSupported) {
            return result.result as String
        }
        // The pattern pads to two digits, e.g. 1 July gives "07-01".
        return SimpleDateFormat(FORMAT_MONTH_DAY, Locale.getDefault()).format(Date(timeStamp * 1000))
    }

    /**
     * Same as getMonthDay but with the month and day characters pattern, e.g. 1 July gives
     * "07月01日".
     */
    fun getMonthDay1(timeStamp: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp), this, changeQuickRedirect, false, 3753)
        if (result.isSupported) {
            return result.result as String
        }
        return SimpleDateFormat(FORMAT_MONTH_DAY1, Locale.getDefault()).format(Date(timeStamp * 1000))
    }

    /**
     * 获取时间的年、月、日
     */
    fun getYearMonthDay(timeStamp: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp), this, changeQuickRedirect, false, 3750)
        if (result.isSupported) {
            return result.result as String
        }
        // A fresh formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between threads.
        val format = SimpleDateFormat(FORMAT_YEAR_MONTH_DAY, Locale.getDefault())
        return format.format(Date(timeStamp * 1000))
    }

    /**
     * 获取时间的年、月、日、时、分、秒
     */
    fun getYearMonthDayHMS(timeStamp: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp), this, changeQuickRedirect, false, 3749)
        if (result.isSupported) {
            return result.result as String
        }
        // HH is the 24-hour clock, e.g. 2018-07-02 15:04:05.
        val format = SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HMS, Locale.getDefault())
        return format.format(Date(timeStamp * 1000))
    }

    /**
     * 获取时间的年、月、日、时、分
     */
    fun getYearMonthDayHM(timeStamp: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp), this, changeQuickRedirect, false, 3747)
        if (result.isSupported) {
            return result.result as String
        }
        val format = SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HM, Locale.getDefault())
        return format.format(Date(timeStamp * 1000))
    }

    /**
     * 获取时间的时、分
     */
    fun getHM(timeStamp: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp), this, changeQuickRedirect, false, 3745)
        if (result.isSupported) {
            return result.result as String
        }
        // Time only, e.g. "09:05"; the date is discarded.
        val format = SimpleDateFormat(FORMAT_HM, Locale.getDefault())
        return format.format(Date(timeStamp * 1000))
    }

    /**
     * 获取时间戳的星期,秒级时间戳
     */
    fun getWeek(timeStamp: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp), this, changeQuickRedirect, false, 3746)
        if (result.isSupported) {
            return result.result as String
        }
        // Index 0 is Sunday because Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY);
        // subtracting 1 maps it onto 0 to 6, e.g. a Monday gives 2 - 1 = 1, "一".
        val weekDays = arrayOf("日", "一", "二", "三", "四", "五", "六")
        var w: Int
        val cal = Calendar.getInstance()
        cal.time = Date(timeStamp * 1000)
        w = cal.get(Calendar.DAY_OF_WEEK) - 1
        // Keeps the array index from going negative.
        if (w < 0) {
            w = 0
        }
        return weekDays[w]
    }

    fun getDateByFormat(timeStamp: Long, format: String): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp, format), this, changeQuickRedirect, false, 3751)
        if (result.isSupported) {
            return result.result as String
        }
        // The pattern comes from the caller; an invalid one makes the SimpleDateFormat constructor
        // throw IllegalArgumentException, which is not caught here.
        return SimpleDateFormat(format, Locale.getDefault()).format(Date(timeStamp * 1000))
    }

    /**
     * 获取课程状态:07-02或者2018-07-02,判断是否是当年
     */
    fun getCourseStatus(timeStamp: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(timeStamp), this, changeQuickRedirect, false, 3757)
        if (result.isSupported) {
            return result.result as String
        }
        // A timestamp in the current year gives "07-02"; one in any other year gives the full
        // "2018-07-02".
        return if (isSameYear(timeStamp)) {
            getMonthDay(timeStamp)
        } else {
            getYearMonthDay(timeStamp)
        }
    }

}
