// Stand-in for the outside analytics library's logger (com.bytedance.applog.util.TLog): lines go to
// logcat under "AppLog", and to the app's logger when it gave one.
package com.bytedance.applog.util;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.ILogger;

public final class TLog {
    private static final String TAG = "AppLog";
    private static volatile ILogger sLogger;

    private TLog() {
    }

    public static void setLogger(Context context, ILogger logger) {
        sLogger = logger;
    }

    public static void i(String msg, Throwable t) {
        Log.i(TAG, msg, t);
        toLogger(msg, t);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
        toLogger(msg, t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
        toLogger(msg, t);
    }

    /** Something that should not happen: logged with its stack. */
    public static void ysnp(Throwable t) {
        Log.e(TAG, "unexpected", t != null ? t : new Throwable());
        toLogger("unexpected", t);
    }

    private static void toLogger(String msg, Throwable t) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.log(msg, t);
        }
    }
}
