// Stand-in for the performance monitor's feature switches (com.bytedance.apm.internal.FunctionSwitcher):
// the values come from the monitor's server settings; none are fetched here, so they are 0, which
// keeps the sampling they control off.
package com.bytedance.apm.internal;

public final class FunctionSwitcher {
    private FunctionSwitcher() {
    }

    public static long getGpuLoadInterval() {
        return 0L;
    }

    public static long getGpuLoadWindows() {
        return 0L;
    }
}
