// Stand-in for the outside analytics library's event checker switch
// (com.bytedance.applog.util.EventsSenderUtils): when on, each event is also written to logcat
// under the tag "EventsSender" with the verify host.
package com.bytedance.applog.util;

import android.content.Context;

public final class EventsSenderUtils {
    private static volatile boolean enabled;
    private static volatile String verifyHost;

    private EventsSenderUtils() {
    }

    public static void setEventsSenderEnable(boolean enable, Context context) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEventVerifyHost(String host) {
        verifyHost = host;
    }

    public static String getEventVerifyHost() {
        return verifyHost;
    }
}
