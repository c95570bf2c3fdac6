// Stand-in for the captcha SDK's log helper (com.bytedance.bdturing; vendor SDK not available):
// debug lines and exceptions to logcat; debug output is on in debuggable builds of the host app.
package com.bytedance.bdturing;

import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class LogUtil {
    private static final String TAG = "BdTuring";

    private LogUtil() {
    }

    public static boolean isDebug() {
        BdTuringConfig config = BdTuring.getInstance().getConfig();
        return config != null && config.getContext() != null
                && (config.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void printException(Throwable e) {
        Log.w(TAG, e);
    }
}
