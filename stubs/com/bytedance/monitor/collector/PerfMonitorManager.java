// Stand-in for the outside performance monitor's manager (com.bytedance.monitor.collector): the
// monitor's native library is not part of this build, so it is never loaded.
package com.bytedance.monitor.collector;

public final class PerfMonitorManager {
    private PerfMonitorManager() {
    }

    public static boolean isSoLoaded() {
        return false;
    }
}
