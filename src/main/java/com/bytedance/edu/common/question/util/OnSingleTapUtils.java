package com.bytedance.edu.common.question.util;

import android.os.SystemClock;

/**
 * Filters out taps that follow the previous one too quickly.
 */
public class OnSingleTapUtils {
    private static final long MIN_CLICK_INTERVAL = 500L; // minimum interval between two consecutive clicks
    private static long sLastClickTime = 0L; // last clicked timestamps

    /**
     * One global timer is shared by all callers.
     */
    public static boolean isSingleTap() {
        boolean isAllowClick = false;
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - sLastClickTime;
        if (elapsedTime > MIN_CLICK_INTERVAL) {
            isAllowClick = true;
        }
        // The timer is updated even on rejection, so taps every 400 ms keep being rejected.
        sLastClickTime = currentTime;
        return isAllowClick;
    }
}
