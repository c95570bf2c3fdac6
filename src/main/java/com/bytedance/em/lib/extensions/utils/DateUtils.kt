/*
 * Keeps an estimate of the server clock and formats or compares timestamps against it.
 * setServerTimeMillis stores a server reading together with the local clock at that moment.
 * getServerTimeMillis then adds the local time elapsed since that call, so getServerTime,
 * getServerTimeCalendar, isToday and getFormatDeadLineTimeStr all use the corrected clock. Until
 * the first call, both fields start from the local clock, so the estimate roughly equals local
 * time.
 */
package com.bytedance.em.lib.extensions.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * @Description: 日期
 */
object DateUtils {

    private var serverTime = System.currentTimeMillis()
    private var localTime = System.currentTimeMillis()


    /**
     * True only when time has both the same year and the same day of year as the estimated server
     * time. Checking the year first stops the same day number in a different year from matching.
     */
    @JvmStatic
    fun isToday(time: Long): Boolean {
        val date = Date(time)
        val calendar1 = Calendar.getInstance(Locale.CHINA)
        calendar1.time = date
        val year1 = calendar1.get(Calendar.YEAR)
        val calendar2 = Calendar.getInstance(Locale.CHINA)
        calendar2.time = getServerTime()
        val year2 = calendar2.get(Calendar.YEAR)
        var isToday = false
        if (year1 == year2) {
            val calendar3 = Calendar.getInstance(Locale.CHINA)
            calendar3.time = date
            val day1 = calendar3.get(Calendar.DAY_OF_YEAR)
            val calendar4 = Calendar.getInstance(Locale.CHINA)
            calendar4.time = getServerTime()
            val day2 = calendar4.get(Calendar.DAY_OF_YEAR)
            isToday = day1 == day2
        }
        return isToday
    }

    @JvmStatic
    fun format(time:Long, format:String):String{
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        val date = Date(time)
        return dateFormat.format(date)
    }

    @JvmStatic
    fun setServerTimeMillis(time:Long){
        // Both fields are written together, so the stored offset is the gap at this moment.
        serverTime = time
        localTime = System.currentTimeMillis()
    }

    // 根据时间差算出服务器当前的时间
    @JvmStatic
    fun getServerTimeMillis():Long{
        // Example: if the server sent 1000 when the local clock read 400, then at local 700 the
        // result is 700 + 1000 - 400 = 1300.
        return System.currentTimeMillis() + serverTime - localTime
    }

    @JvmStatic
    fun getServerTime():Date{
        return Date(getServerTimeMillis())
    }

    // 根据时间差算出服务器当前的时间
    @JvmStatic
    fun getServerTimeCalendar() :Calendar {
        val curDate = Calendar.getInstance(Locale.CHINA)
        curDate.timeInMillis = getServerTimeMillis()
        return curDate
    }

    //展示详细时间
    @JvmStatic
    fun getFormatDeadLineTimeStr(time:Long):String{
        val date = Date(time)
        val calendar = Calendar.getInstance()
        calendar.time = date
        val year1 = calendar.get(Calendar.YEAR)
        val curDate = Calendar.getInstance(Locale.CHINA)
        curDate.timeInMillis = getServerTimeMillis()
        val year2 = curDate.get(Calendar.YEAR)
        var formatStr = DateFormat.dateAndTime1
        // The year is shown only when it differs from the server's current year, for example
        // "10月10日 15:30" versus "2016年10月10日 15:30".
        if (year1 != year2) {
            formatStr = DateFormat.dateTimeWithYear
        }
        val dateFormat = SimpleDateFormat(formatStr, Locale.getDefault())
        return dateFormat.format(time)
    }

    /**
     * 音频，视频 秒转时分秒
     * @param mills
     * @return 时:分:秒
     */
    @JvmStatic
    fun getTimingStr(mills: Long): String? {
        // The input is treated as a count of seconds. For example, 3725 gives 1 hour, 2 minutes
        // and 5 seconds, which formats as 01:02:05. Hours with two or more digits are left
        // unpadded.
        val theTime = (mills / 3600).toInt()               // 小时

        val theTime1 = theTime.toString()
        val hour = if (theTime1.length == 1) {
            "0$theTime"
        } else {
            theTime.toString()
        }

        val theTime2 = ((mills % 3600) / 60).toInt()       // 分钟
        val theTime3 = (mills % 60).toInt()                // 秒
        val theTime1_str = theTime2.toString()
        val minute = if (theTime1_str.length == 1) {
            "0$theTime2"
        } else {
            theTime2.toString()
        }

        val theTime1_s = theTime3.toString()
        val second = if (theTime1_s.length == 1) {
            "0$theTime3"
        } else {
            theTime3.toString()
        }

        // The hour part is dropped when it is zero, so 125 yields 02:05.
        return if (theTime == 0) {
            "$minute:$second"
        } else {
            "$hour:$minute:$second"
        }
    }


    @JvmStatic
    fun getMonthBeginTime(month: Int): Long{
        val c = Calendar.getInstance()
        // month is an offset from the device's current month, not from server time. Calendar.add
        // rolls the year, so -1 in January gives December of the previous year.
        c.add(Calendar.MONTH, month)
        c.set(Calendar.DAY_OF_MONTH, 1)
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        // The result is in seconds. The integer division discards the millisecond field, which is
        // never reset.
        return c.timeInMillis / 1000L
    }

    @JvmStatic
    fun format(date: Date, format: String): String {
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        return dateFormat.format(date)
    }


}
