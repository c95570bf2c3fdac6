package com.bytedance.sync.logger;

import com.bytedance.sync.interfaze.ILogger;

/**
 * Static entry of the SDK's log; lines go to the logger set with setLogger (ALogger by default).
 */
public final class LogUtils {
    private static volatile ILogger sLogger = new ALogger();

    private LogUtils() {
    }

    public static void setLogger(ILogger logger) {
        if (logger != null) {
            sLogger = logger;
        }
    }

    public static void v(String msg) {
        sLogger.v(msg);
    }

    public static void d(String msg) {
        sLogger.d(msg);
    }

    public static void i(String msg) {
        sLogger.i(msg);
    }

    public static void e(String msg) {
        sLogger.e(msg);
    }
}
