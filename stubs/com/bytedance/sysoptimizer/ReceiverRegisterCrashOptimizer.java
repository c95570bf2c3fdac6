// Stand-in for the system-crash optimizer SDK (com.bytedance.sysoptimizer): a guarded receiver
// registration falls back to it only when its fix is switched on. It is never installed here, so
// the fix is off and it holds no context to register with.
package com.bytedance.sysoptimizer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public final class ReceiverRegisterCrashOptimizer {
    private ReceiverRegisterCrashOptimizer() {
    }

    public static boolean fixedOpen() {
        return false;
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return null;
    }
}
