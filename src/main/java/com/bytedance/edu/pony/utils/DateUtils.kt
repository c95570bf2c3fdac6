/*
 * Formats timestamps given in seconds into date and time strings. Each method multiplies by 1000
 * into a Date and formats it with a new SimpleDateFormat in the default locale and time zone, so
 * no formatter instance is shared between calls. getCourseStatus picks a short or long date by
 * comparing the year with the current year.
 */
package com.bytedance.edu.pony.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    private const val FORMAT_YEAR_MONTH_DAY_HM = "yyyy-MM-dd HH:mm"
    private const val FORMAT_HM = "HH:mm"
    private const val FORMAT_YEAR_MONTH_DAY = "yyyy-MM-dd"
    private const val FORMAT_MONTH_DAY = "MM-dd"
    private const val FORMAT_MONTH_DAY1 = "MM月dd日"
    private const val FORMAT_YEAR_MONTH_DAY_HMS = "yyyy-MM-dd HH:mm:ss"

    /**
     * 获取10位的系统时间戳
     */
    fun getTimeStamp(): Long {
        // Integer division truncates, so 1,234,567 ms becomes 1234 seconds.
        return System.currentTimeMillis() / 1000
    }

    /**
     * 获取当前年份
     */
    fun getCurrentYear(): String {
        return getYear(getTimeStamp())
    }

    /**
     * 返回yyyy格式的年份
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     * @return
     */
    fun getYear(timeStamp: Long): String {
        val simpleDateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        // Seconds go to milliseconds here: 1234 becomes 1,234,000.
        return simpleDateFormat.format(Date(timeStamp * 1000))
    }

    /**
     * 跟当前时间是否时同一年
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     * */
    fun isSameYear(timeStamp: Long): Boolean {
        // Compares the year strings, both rendered in the default time zone.
        return getCurrentYear() == getYear(timeStamp)
    }

    /**
     * 返回MM-dd格式的日期
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     * @return
     */
    fun getMonthDay(timeStamp: Long): String {
        val simpleDateFormat = SimpleDateFormat(FORMAT_MONTH_DAY, Locale.getDefault())
        return simpleDateFormat.format(Date(timeStamp * 1000))
    }

    /**
     * 返回MM月dd日格式的日期
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     * @return
     */
    fun getMonthDay1(timeStamp: Long): String {
        val simpleDateFormat = SimpleDateFormat(FORMAT_MONTH_DAY1, Locale.getDefault())
        return simpleDateFormat.format(Date(timeStamp * 1000))
    }

    /**
     * 返回yyyy-MM-dd格式的日期
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     * @return
     */
    fun getYearMonthDay(timeStamp: Long): String {
        val simpleDateFormat = SimpleDateFormat(FORMAT_YEAR_MONTH_DAY, Locale.getDefault())
        return simpleDateFormat.format(Date(timeStamp * 1000))
    }

    /**
     * 返回yyyy-MM-dd HH:mm:ss格式的日期
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     */
    fun getYearMonthDayHMS(timeStamp: Long): String {
        val simpleDateFormat =
            SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HMS, Locale.getDefault())
        return simpleDateFormat.format(Date(timeStamp * 1000))
    }

    /**
     * 返回yyyy-MM-dd HH:mm格式的时间
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     * @return
     */
    fun getYearMonthDayHM(timeStamp: Long): String {
        val simpleDateFormat =
            SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HM, Locale.getDefault())
        return simpleDateFormat.format(Date(timeStamp * 1000))
    }

    /**
     * 返回HH:mm格式的日期
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     * @return
     */
    fun getHM(timeStamp: Long): String {
        val simpleDateFormat = SimpleDateFormat(FORMAT_HM, Locale.getDefault())
        return simpleDateFormat.format(Date(timeStamp * 1000))
    }

    /**
     * 返回星期
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     * @return
     */
    fun getWeek(timeStamp: Long): String {
        // Index 0 is Sunday, matching Calendar's numbering shifted down by one.
        val weekDays = arrayOf("日", "一", "二", "三", "四", "五", "六")
        val calendar = Calendar.getInstance()
        calendar.time = Date(timeStamp * 1000)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday maps to index 0 and
        // Saturday to index 6.
        var w = calendar[Calendar.DAY_OF_WEEK] - 1
        // Guards the array index; a DAY_OF_WEEK of 1 or more never goes below 0.
        if (w < 0) {
            w = 0
        }
        return weekDays[w]
    }

    /**
     * 返回指定的格式
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     * @param format 指定的格式
     * @return
     */
    fun getDateByFormat(timeStamp: Long, format: String): String {
        // The SimpleDateFormat constructor throws IllegalArgumentException for an invalid pattern.
        val simpleDateFormat =
            SimpleDateFormat(format, Locale.getDefault())
        return simpleDateFormat.format(Date(timeStamp * 1000))
    }

    /**
     * 获取课程状态
     * @param timeStamp 10时间戳, 如果是long型的时间戳注意转换为秒为单位
     * 如果是当前年份的返回MM-dd，否则返回yyyy-MM-dd
     */
    fun getCourseStatus(timeStamp: Long): String {
        // A timestamp in the current year gives MM-dd, and one from another year gives yyyy-MM-dd.
        return if (isSameYear(timeStamp)) getMonthDay(timeStamp) else getYearMonthDay(timeStamp)
    }
}
