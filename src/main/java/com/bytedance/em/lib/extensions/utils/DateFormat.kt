package com.bytedance.em.lib.extensions.utils

/**
 * Date & Time Format Patterns
 * Symbol   Meaning                 Presentation        Example
 * ------   -------                 ------------        -------
 * G        era designator          (Text)              AD
 * y        year                    (Number)            1996
 * M        month in year           (Text & Number)     July & 07
 * d        day in month            (Number)            10
 * h        hour in am/pm (1~12)    (Number)            12
 * H        hour in day (0~23)      (Number)            0
 * m        minute in hour          (Number)            30
 * s        second in minute        (Number)            55
 * S        millisecond             (Number)            978
 * E        day in week             (Text)              Tuesday
 * D        day in year             (Number)            189
 * F        day of week in month    (Number)            2 (second Wed. in July)
 * w        week in year            (Number)            27
 * W        week in month           (Number)            2
 * a        am/pm marker            (Text)              PM
 * k        hour in day (1~24)      (Number)            24
 * K        hour in am/pm (0~11)    (Number)            0
 * z        time zone               (Text)              Pacific Standard Time
 * '        escape for text         (Delimiter)
 */
object DateFormat {

    /**
     * A colon, not a dot, separates seconds from milliseconds, e.g. 15:30:05:007.
     */
    const val timeWithMillisecond = "HH:mm:ss:SSS"

    //15:30
    const val hourAndMinute = "HH:mm"
    /**
     * Non-Latin characters are copied literally by SimpleDateFormat, so this gives 15点30分.
     */
    const val hourAndMinute1 = "HH点mm分"

    const val monthAndDay2 = "MM月dd日"

    const val month = "MM月"

    /**
     * The month is unpadded but the day is padded: 2016年1月05日.
     */
    const val dateChinese = "yyyy年M月dd日"

    /**
     * Both month and day are padded: 2016年01月05日.
     */
    const val dateChinese2 = "yyyy年MM月dd日"

    /**
     * Unpadded month, e.g. 2016年1月.
     */
    const val yearAndMonth = "yyyy年M月"


    /**
     * Only the time is filled in, so the result always reads 明天, whatever the date.
     */
    const val tomorrowFormat = "明天 HH:mm"

    //本月
    const val thisMonthFormat = "本月"

    /**
     * It has no pattern letters, so formatting any time returns this text unchanged.
     */
    const val todayFormat = "今天"

    //今天10:20
    const val todayFormat1 = "今天 HH:mm"

    //10月10日 15:30
    const val dateAndTime1 = "MM月dd日 HH:mm"

    //10月10日15点30分
    const val dateAndTime2 = "MM月dd日HH点mm分"

    //2016年10月10日 15:30
    const val dateTimeWithYear = "yyyy年MM月dd日 HH:mm"

    //2016年10月10日15点30分
    const val dateTimeWithYear1 = "yyyy年MM月dd日HH点mm分"

}
