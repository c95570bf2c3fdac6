// Stand-in for the system-crash optimizer SDK (com.bytedance.sysoptimizer): the fix for Huawei's
// receiver-count crash hooks the system's receiver registry, which can't be done here, so fix() only
// keeps the application it was asked to fix.
package com.bytedance.sysoptimizer;

import android.app.Application;

public final class HWReceiverCrashOptimizer {
    private static volatile Application application;

    private HWReceiverCrashOptimizer() {
    }

    public static void fix(Application app) {
        application = app;
    }
}
