// Stand-in for the push SDK's logger (com.bytedance.push.utils.Logger): debug logging to logcat,
// on only while the app is debuggable or setDebug(true) was called.
package com.bytedance.push.utils;

import android.util.Log;

public final class Logger {
    private static volatile boolean debug = Log.isLoggable("BDPush", Log.DEBUG);

    private Logger() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean debug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
