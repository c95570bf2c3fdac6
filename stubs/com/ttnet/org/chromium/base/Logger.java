// Stand-in for the outside network stack's logger (com.ttnet.org.chromium.base.Logger): hands
// lines on to logcat.
package com.ttnet.org.chromium.base;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "" : msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }
}
