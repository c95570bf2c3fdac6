// Stand-in for the offline-package SDK (com.bytedance.geckox.logger.GeckoLogger): its log lines go
// to logcat, the message parts joined by spaces.
package com.bytedance.geckox.logger;

import android.util.Log;

public class GeckoLogger {
    public static void d(String tag, Object... msg) {
        Log.d(tag, join(msg), cause(msg));
    }

    public static void w(String tag, Object... msg) {
        Log.w(tag, join(msg), cause(msg));
    }

    public static void e(String tag, Object... msg) {
        Log.e(tag, join(msg), cause(msg));
    }

    private static Throwable cause(Object[] msg) {
        return msg != null && msg.length > 0 && msg[msg.length - 1] instanceof Throwable ? (Throwable) msg[msg.length - 1] : null;
    }

    private static String join(Object[] msg) {
        if (msg == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (o instanceof Throwable) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
