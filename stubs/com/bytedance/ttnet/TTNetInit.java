// Stand-in for the TTNet SDK's init entry (com.bytedance.ttnet.TTNetInit). There is no TTNet stack:
// requests go through the retrofit stand-in on OkHttp. Init keeps the app's ITTNetDepend for the
// stack to ask and tells the app that the cold start has finished.
package com.bytedance.ttnet;

import android.content.Context;
import android.util.Log;

public final class TTNetInit {
    private static final String TAG = "TTNetInit";

    public enum ENV {
        DEBUG,
        RELEASE
    }

    private static volatile ITTNetDepend depend;
    private static volatile ENV env = ENV.RELEASE;
    private static volatile boolean initialized;

    private TTNetInit() {
    }

    public static void setTTNetDepend(ITTNetDepend ttNetDepend) {
        depend = ttNetDepend;
    }

    public static ITTNetDepend getTTNetDepend() {
        return depend;
    }

    public static ENV getEnv() {
        return env;
    }

    /** Needs the depend set first; runs once, later calls do nothing. */
    public static synchronized void tryInitTTNet(Context context) {
        if (initialized) {
            return;
        }
        if (depend == null) {
            throw new IllegalStateException("TTNetInit.setTTNetDepend must run before tryInitTTNet");
        }
        initialized = true;
        Log.i(TAG, "init in " + env + " for " + context.getPackageName());
        depend.onColdStartFinish();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
