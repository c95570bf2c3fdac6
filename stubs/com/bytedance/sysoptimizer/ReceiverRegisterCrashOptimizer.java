// Stand-in for the system-crash optimizer SDK (com.bytedance.sysoptimizer): a guarded receiver
// registration falls back to it only when its fix is switched on. fix() switches it on with the
// application, through whose context such receivers are then registered; until then the fix is off
// and it holds no context to register with.
package com.bytedance.sysoptimizer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public final class ReceiverRegisterCrashOptimizer {
    private static volatile Application application;

    private ReceiverRegisterCrashOptimizer() {
    }

    public static void fix(Application app) {
        application = app;
    }

    public static boolean fixedOpen() {
        return application != null;
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Application app = application;
        return app == null ? null : app.registerReceiver(receiver, filter);
    }
}
