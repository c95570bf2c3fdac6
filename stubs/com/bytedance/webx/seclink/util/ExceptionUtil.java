// Stand-in for the safe-link SDK (com.bytedance.webx.seclink): logs an exception the SDK caught.
package com.bytedance.webx.seclink.util;

import android.util.Log;

public class ExceptionUtil {
    public static void handleException(Throwable t) {
        Log.w("SecLink", "exception", t);
    }
}
