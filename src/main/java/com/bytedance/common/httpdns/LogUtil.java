/*
 * Wraps Android logging under the "HttpDns" tag, with debug and exception output gated by a static
 * flag that starts false and is switched by setDebug. A time format created once at class load
 * puts the current time in front of messages whenever it is available.
 */
package com.bytedance.common.httpdns;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class LogUtil {
    private static boolean sDebug;
    private static DateFormat sFmt;

    static {
        try {
            sFmt = new SimpleDateFormat("HH:mm:ss");
        } catch (Exception e) {
            // timestamps are simply omitted when the format is unavailable
        }

    }

    static boolean isDebug() {
        return sDebug;
    }

    static void logDebug(String message) {
        if (sDebug && message != null) {
            if (sFmt != null) {
                message = sFmt.format(new Date()) + " " + message;
            }

            Log.d("HttpDns", message);
        }
    }

    /**
     * Unlike logDebug, warnings are written whatever the debug flag says.
     */
    static void logWarning(String message) {
        if (sFmt != null) {
            message = sFmt.format(new Date()) + " " + message;
        }

        if (message != null) {
            Log.w("HttpDns", message);
        }
    }

    /**
     * Stack traces go to standard error through printStackTrace, not through Log.
     */
    static void logException(Exception exception) {
        if (sDebug && exception != null) {
            exception.printStackTrace();
        }
    }

    static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
