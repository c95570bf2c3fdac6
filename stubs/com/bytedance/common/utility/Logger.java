// Stand-in for the outside logging utility (com.bytedance.common.utility.Logger): leveled logging
// to logcat, or to a registered handler that takes the lines instead.
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private static final String DEFAULT_TAG = "Logger";

    private static volatile int logLevel = Log.INFO;
    private static volatile ILogWritter handler;

    private Logger() {
    }

    /** Receives the log lines once registered; the default methods drop them. */
    public abstract static class ILogWritter {
        public boolean isLoggable(int level) {
            return true;
        }

        public void logV(String tag, String msg) {
        }

        public void logV(String tag, String msg, Throwable throwable) {
        }

        public void logD(String tag, String msg) {
        }

        public void logD(String tag, String msg, Throwable throwable) {
        }

        public void logI(String tag, String msg) {
        }

        public void logI(String tag, String msg, Throwable throwable) {
        }

        public void logW(String tag, String msg) {
        }

        public void logW(String tag, String msg, Throwable throwable) {
        }

        public void logE(String tag, String msg) {
        }

        public void logE(String tag, String msg, Throwable throwable) {
        }

        public void logK(String tag, String msg) {
        }
    }

    /** Lines below this android.util.Log level are dropped. */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void registerLogHandler(ILogWritter writer) {
        handler = writer;
    }

    /** True when debug lines are logged. */
    public static boolean debug() {
        return logLevel <= Log.DEBUG;
    }

    public static void throwException(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new RuntimeException(throwable);
    }

    private static ILogWritter writer(int level) {
        if (level < logLevel) {
            return null;
        }
        ILogWritter writer = handler;
        return writer != null && writer.isLoggable(level) ? writer : null;
    }

    private static boolean toLogcat(int level) {
        return level >= logLevel && handler == null;
    }

    private static String text(String msg) {
        return msg == null ? "" : msg;
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        ILogWritter w = writer(Log.VERBOSE);
        if (w != null) w.logV(tag, msg);
        else if (toLogcat(Log.VERBOSE)) Log.v(tag, text(msg));
    }

    public static void v(String tag, String msg, Throwable throwable) {
        ILogWritter w = writer(Log.VERBOSE);
        if (w != null) w.logV(tag, msg, throwable);
        else if (toLogcat(Log.VERBOSE)) Log.v(tag, text(msg), throwable);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        ILogWritter w = writer(Log.DEBUG);
        if (w != null) w.logD(tag, msg);
        else if (toLogcat(Log.DEBUG)) Log.d(tag, text(msg));
    }

    public static void d(String tag, String msg, Throwable throwable) {
        ILogWritter w = writer(Log.DEBUG);
        if (w != null) w.logD(tag, msg, throwable);
        else if (toLogcat(Log.DEBUG)) Log.d(tag, text(msg), throwable);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        ILogWritter w = writer(Log.INFO);
        if (w != null) w.logI(tag, msg);
        else if (toLogcat(Log.INFO)) Log.i(tag, text(msg));
    }

    public static void i(String tag, String msg, Throwable throwable) {
        ILogWritter w = writer(Log.INFO);
        if (w != null) w.logI(tag, msg, throwable);
        else if (toLogcat(Log.INFO)) Log.i(tag, text(msg), throwable);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        ILogWritter w = writer(Log.WARN);
        if (w != null) w.logW(tag, msg);
        else if (toLogcat(Log.WARN)) Log.w(tag, text(msg));
    }

    public static void w(String tag, String msg, Throwable throwable) {
        ILogWritter w = writer(Log.WARN);
        if (w != null) w.logW(tag, msg, throwable);
        else if (toLogcat(Log.WARN)) Log.w(tag, text(msg), throwable);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        ILogWritter w = writer(Log.ERROR);
        if (w != null) w.logE(tag, msg);
        else if (toLogcat(Log.ERROR)) Log.e(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        ILogWritter w = writer(Log.ERROR);
        if (w != null) w.logE(tag, msg, throwable);
        else if (toLogcat(Log.ERROR)) Log.e(tag, text(msg), throwable);
    }
}
