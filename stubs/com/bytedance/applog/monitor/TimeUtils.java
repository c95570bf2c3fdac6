// Stand-in for the outside analytics library's date helper (com.bytedance.applog.monitor.TimeUtils).
package com.bytedance.applog.monitor;

import java.util.Calendar;

final class TimeUtils {
    private TimeUtils() {
    }

    /** True when the time (ms) falls on today's date on this device. */
    static boolean isToday(long timeMs) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMs);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
