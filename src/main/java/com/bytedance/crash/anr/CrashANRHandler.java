/*
 * Process-wide single holder of one ANRManager, to which callback registration and starting or
 * stopping ANR monitoring are delegated.
 */
package com.bytedance.crash.anr;

import android.content.Context;

public class CrashANRHandler {

    private static volatile CrashANRHandler sIns;

    /**
     * Double-checked locking on the volatile field builds the instance once; only the first
     * caller's context is used, later contexts are ignored.
     */
    public static CrashANRHandler getInstance(Context context) {
        if (sIns == null) {
            synchronized (CrashANRHandler.class) {
                if (sIns == null) {
                    sIns = new CrashANRHandler(context);
                }
            }
        }
        return sIns;
    }

    private final ANRManager mAnrManager;

    private CrashANRHandler(Context context) {
        mAnrManager = new ANRManager(context);
    }

    public ANRManager getAnrManager() {
        return mAnrManager;
    }

    public void addAnrDataCallback(AnrDataCallback anrDataCallback) {
        mAnrManager.addAnrDataCallback(anrDataCallback);
    }

    public void startAnrMonitor() {
        mAnrManager.startMonitorAnr();
    }

    public void stopMonitorANR() {
        mAnrManager.endMonitorAnr();
    }
}
