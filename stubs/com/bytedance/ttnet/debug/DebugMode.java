// Stand-in for the network library's debug mode (com.bytedance.ttnet.debug.DebugMode): opening the
// logger lets the utility Logger write every level.
package com.bytedance.ttnet.debug;

import android.util.Log;

import com.bytedance.common.utility.Logger;

public final class DebugMode {
    private DebugMode() {
    }

    public static void openLogger() {
        Logger.setLogLevel(Log.VERBOSE);
    }
}
