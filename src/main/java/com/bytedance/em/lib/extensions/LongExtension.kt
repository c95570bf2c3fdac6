/*
 * Turns a Long timestamp into a Date or Calendar. A 10-digit value is treated as seconds and any
 * other length as milliseconds.
 */
package com.bytedance.em.lib.extensions

import com.bytedance.em.lib.extensions.utils.DateUtils

import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 时间戳长度如果是 10（秒）则乘以 1000 转为毫秒 **/
fun Long.toDate(): Date {
    // For example, 1700000000 has 10 digits and becomes 1700000000000 ms. A 13-digit millisecond
    // value is used unchanged.
    val millSeconds = if (this.toString().length == 10) this * 1000 else this
    val curCalendar = Calendar.getInstance(Locale.CHINA).apply {
        timeInMillis = DateUtils.getServerTimeMillis()
    }
    val calendar = Calendar.getInstance(Locale.CHINA).apply { timeInMillis = millSeconds }

    return calendar.time
}

fun Long.toDateCalendar(): Calendar {
    val millSeconds = if (this.toString().length == 10) this * 1000 else this
    val curCalendar = Calendar.getInstance(Locale.CHINA).apply {
        timeInMillis = DateUtils.getServerTimeMillis()
    }
    return Calendar.getInstance(Locale.CHINA).apply { timeInMillis = millSeconds }
}
