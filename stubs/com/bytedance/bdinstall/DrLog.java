// Stand-in for the outside device-registration library's logger (com.bytedance.bdinstall.DrLog): lines
// go to logcat under "DrLog", and to the app's logger when it gave one.
package com.bytedance.bdinstall;

import android.util.Log;

final class DrLog {
    private static volatile ILogger sLogger;

    private DrLog() {
    }

    static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    static void e(String msg) {
        Log.e("DrLog", msg);
        ILogger logger = sLogger;
        if (logger != null) {
            logger.log(msg, null);
        }
    }
}
