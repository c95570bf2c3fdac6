/*
 * Keeps one process-wide Handler for the adblock main thread. It is created lazily on the Android
 * main looper unless a looper was installed first; null clears it.
 */
package com.bytedance.lynx.webview.adblock;

import android.os.Handler;
import android.os.Looper;

public class TTAdblockThreadUtil {
    private static final Object sLock = new Object();
    private static Handler sMainThreadHandler;

    public static void setAdblockMainThread(Looper looper) {
        synchronized (sLock) {
            if (looper == null) {
                sMainThreadHandler = null;
                return;
            }
            // Switching to a different looper throws until the handler is cleared with null. A
            // default created by getMainThreadHandler counts as set, so only the main looper is
            // accepted after that.
            if (sMainThreadHandler != null && sMainThreadHandler.getLooper() != looper) {
                throw new RuntimeException("Adblock Main thread looper is already set to " +
                        sMainThreadHandler.getLooper() +
                        " (Main thread looper is " + Looper.getMainLooper() + "), cannot set to new looper " +
                        looper);
            }
            // Even for the same looper a new Handler replaces the old one.
            sMainThreadHandler = new Handler(looper);
        }
    }

    public static Handler getMainThreadHandler() {
        synchronized (sLock) {
            if (sMainThreadHandler == null) sMainThreadHandler = new Handler(Looper.getMainLooper());
            return sMainThreadHandler;
        }
    }

    public static Looper getMainThreadLooper() {
        return getMainThreadHandler().getLooper();
    }
}
