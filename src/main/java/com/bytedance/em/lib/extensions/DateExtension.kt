/*
 * Extensions on Date that read single calendar fields, compare a date with the server clock from
 * DateUtils.getServerTime(), and format it with a pattern chosen by that comparison. Each field
 * getter builds a new Calendar with the CHINA locale in the default time zone and reads one field.
 * The relative checks and display formatters compare those fields with the server time, which is
 * fetched again for each comparison. Formatting creates a new SimpleDateFormat with the default
 * locale on every call.
 */
package com.bytedance.em.lib.extensions

import com.bytedance.em.lib.extensions.utils.DateUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 转化为24小时制的ｈｏｕｒ */
val Date.hour: Int
    get() {
        // HOUR_OF_DAY runs 0–23, so 3:40 pm gives 15.
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = this
        return calendar[Calendar.HOUR_OF_DAY]
    }

val Date.dayOfMonth: Int
    get() {
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = this
        return calendar[Calendar.DAY_OF_MONTH]
    }

val Date.dayOfYear: Int
    get() {
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = this
        return calendar[Calendar.DAY_OF_YEAR]
    }

val Date.yearValue: Int
    get() {
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = this
        return calendar[Calendar.YEAR]
    }

val Date.monthValue: Int
    get() {
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.time = this
        // Calendar.MONTH is zero-based: January gives 0 and December gives 11.
        return calendar[Calendar.MONTH]
    }

/**
 * 获取中文周
 * @return 周x
 */
val Date.chineseWeekDay: String
    get() {
        val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val cal = Calendar.getInstance(Locale.CHINA)
        cal.time = this
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // directly; Monday gives 2 - 1 = 1, which is 周一.
        val w = cal[Calendar.DAY_OF_WEEK] - 1
        return weekDays[if (w < 0) 0 else w]
    }

fun Date.isToday(): Boolean {
    // Both year and day-of-year must match, because day-of-year alone would also match the same
    // date in other years.
    return this.yearValue == DateUtils.getServerTime().yearValue && this.dayOfYear == DateUtils.getServerTime().dayOfYear
}

fun Date.isThisMonth(): Boolean {
    return this.yearValue == DateUtils.getServerTime().yearValue && this.monthValue == DateUtils.getServerTime().monthValue
}

fun Date.isThisYear(): Boolean {
    return this.yearValue == DateUtils.getServerTime().yearValue
}

fun Date.format(format: String): String {
    return SimpleDateFormat(format, Locale.getDefault()).format(this)
}

fun Date.toCalendar(): Calendar {
    val calendar = Calendar.getInstance(Locale.CHINA)
    calendar.time = this
    return calendar
}

fun Date.formatForDisplay(
        todayFormat: String,
        yesterdayFormat: String,
        tomorrowFormat: String,
        thisYearFormat: String,
        otherFormat: String
): String {
    // Branch order decides the pattern: today first, then yesterday and tomorrow by shifting the
    // server time one day, then same year, then otherFormat. Dec 31 seen on Jan 1 therefore gets
    // yesterdayFormat even though the year differs.
    val isToday = this.yearValue == DateUtils.getServerTime().yearValue && this.dayOfYear == DateUtils.getServerTime().dayOfYear
    if (isToday) {
        return SimpleDateFormat(todayFormat, Locale.getDefault()).format(
                this
        )
    } else if (this.isSameDayAs(DateUtils.getServerTime().toCalendar().apply { add(Calendar.DATE, -1) }.time)) {
        return SimpleDateFormat(yesterdayFormat, Locale.getDefault()).format(
                this
        )
    } else if (this.isSameDayAs(DateUtils.getServerTime().toCalendar().apply { add(Calendar.DATE, 1) }.time)) {
        return SimpleDateFormat(tomorrowFormat, Locale.getDefault()).format(
                this
        )
    } else if (this.yearValue == DateUtils.getServerTime().yearValue) {
        return SimpleDateFormat(thisYearFormat, Locale.getDefault()).format(
                this
        )
    } else {
        return SimpleDateFormat(otherFormat, Locale.getDefault()).format(this)
    }
}

/**
 * Moves to the next lastHour:00:00 that is not earlier than this date's hour. 08:15 with lastHour
 * 9 gives 09:00 the same day, while 10:30 or 09:05 gives 09:00 the next day. The Calendar here
 * uses the default locale.
 */
fun Date.getCurrentHour(lastHour: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    if (cal[Calendar.HOUR_OF_DAY] >= lastHour) {
        cal.add(Calendar.DATE, 1)
    }
    // The hour is set after the day shift, so the rollover check uses the original hour.
    cal[Calendar.HOUR_OF_DAY] = lastHour
    cal[Calendar.MINUTE] = 0
    cal[Calendar.SECOND] = 0
    return cal.time
}

/**
 * 格式化时间，加入毫秒
 * @return 11:11:11:123
 */
fun Date.getTimeWithMillisecond(): String {
    val dateFormat = SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault())
    return dateFormat.format(this)
}


/**
 * 判断日期是否属于同一天,公历日期
 */
fun Date.isSameDayAs(date:Date):Boolean{
   // Comparing year and day-of-year identifies one calendar day in the default time zone, for
   // example day 60 of one year and day 60 of the next do not match.
   return this.yearValue == date.yearValue && this.dayOfYear == date.dayOfYear
}

/**
 * 判断日期是否属于同一年,公历日期
 */
fun Date.isSameYearAs(date:Date):Boolean{
    return this.yearValue == date.yearValue
}

/**
 * 格式化日期
 * @param todayFormat 今天的日期格式
 * @param thisYearFormat 今年的日期格式
 * @param otherFormat 其它日期格式
 * @return 格式化后的字符串时间
 */
fun Date.displayFormat(todayFormat: String,thisYearFormat: String, otherFormat: String): String {
    // Works like formatForDisplay but without the yesterday and tomorrow cases, so yesterday falls
    // through to thisYearFormat or otherFormat.
    val isToday = this.yearValue == DateUtils.getServerTime().yearValue && this.dayOfYear == DateUtils.getServerTime().dayOfYear
    if (isToday) {
        return SimpleDateFormat(todayFormat, Locale.getDefault()).format(
                this
        )
    } else if(this.yearValue == DateUtils.getServerTime().yearValue){
        return SimpleDateFormat(thisYearFormat, Locale.getDefault()).format(this)
    }
    else {
        return SimpleDateFormat(otherFormat, Locale.getDefault()).format(this)
    }
}

/**
 * 格式化日期，如果不是今年，显示年份
 * @param thisYearFormat 今年的格式化字符串
 * @param otherFormat 跨年的格式化字符串
 * @return 格式化后的日期字符串
 */
fun Date.displayFormat(thisYearFormat: String, otherFormat: String): String {
    // Only the year is compared, so any date in the server's current year uses thisYearFormat.
    return if(this.yearValue == DateUtils.getServerTime().yearValue){
        SimpleDateFormat(thisYearFormat, Locale.getDefault()).format(this)
    }else{
        SimpleDateFormat(otherFormat, Locale.getDefault()).format(this)
    }
}

fun Date.displayMonthFormat(thisMonthFormat:String, thisYearFormat: String, otherFormat: String): String {
    // The month matches only when both the year and the zero-based month equal the server time's,
    // so March of last year is not this month.
    val isThisMonth = this.yearValue == DateUtils.getServerTime().yearValue && this.monthValue == DateUtils.getServerTime().monthValue
    if (isThisMonth) {
        return SimpleDateFormat(thisMonthFormat, Locale.getDefault()).format(
            this
        )
    } else if(this.yearValue == DateUtils.getServerTime().yearValue){
        return SimpleDateFormat(thisYearFormat, Locale.getDefault()).format(this)
    }
    else {
        return SimpleDateFormat(otherFormat, Locale.getDefault()).format(this)
    }
}
