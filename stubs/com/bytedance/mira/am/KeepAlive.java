// Stand-in for the Mira plugin framework's KeepAlive (com.bytedance.mira.am), which the tree lacks.
// Below Android Q the real one keeps the host in the foreground while plugin activities run in
// stub processes; that device-level keep-alive is not rebuilt: the state is kept and logged.
package com.bytedance.mira.am;

import com.bytedance.mira.log.MiraLogger;

public class KeepAlive {
    private static volatile boolean sStarted;

    public static synchronized void start() {
        if (!sStarted) {
            sStarted = true;
            MiraLogger.i("mira/pam", "KeepAlive start");
        }
    }

    public static synchronized void stop() {
        if (sStarted) {
            sStarted = false;
            MiraLogger.i("mira/pam", "KeepAlive stop");
        }
    }
}
