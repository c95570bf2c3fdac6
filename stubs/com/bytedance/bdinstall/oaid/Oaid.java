// Stand-in for the outside device-registration library's OAID reader (com.bytedance.bdinstall.oaid.Oaid):
// the advertising id comes from a phone maker's service, and there is none here, so once started it
// has nothing to hand out.
package com.bytedance.bdinstall.oaid;

import android.content.Context;

public final class Oaid {
    private static volatile Oaid sInstance;
    private volatile boolean mStarted;

    private Oaid() {
    }

    public static Oaid instance(Context context) {
        if (sInstance == null) {
            synchronized (Oaid.class) {
                if (sInstance == null) {
                    sInstance = new Oaid();
                }
            }
        }
        return sInstance;
    }

    public void startNotify() {
        mStarted = true;
    }

    /** No maker's service gives one here. */
    public String getOaidId() {
        return null;
    }
}
