// Stand-in for the outside performance monitor's sampling helpers (com.bytedance.apm.perf.PerfCollectUtils).
package com.bytedance.apm.perf;

import android.os.Process;
import android.os.SystemClock;

public final class PerfCollectUtils {
    private static long lastCpuMs = -1;
    private static long lastWallMs = -1;

    private PerfCollectUtils() {
    }

    /** CPU use of this process as a share of all cores. */
    public static final class CpuRate {
        private final double cpuAppSpeed;

        CpuRate(double cpuAppSpeed) {
            this.cpuAppSpeed = cpuAppSpeed;
        }

        /** From 0 to 1: CPU time this process used per unit of wall time, over all cores. */
        public double getCpuAppSpeed() {
            return cpuAppSpeed;
        }
    }

    /**
     * The rate since the previous call, or since the process started on the first call. For
     * example, 400 ms of CPU over 1000 ms on 4 cores gives 0.1.
     */
    public static synchronized CpuRate getCpuRate() {
        long cpuMs = Process.getElapsedCpuTime();
        long wallMs = SystemClock.elapsedRealtime();
        long prevCpu = lastCpuMs >= 0 ? lastCpuMs : 0;
        long prevWall = lastWallMs >= 0 ? lastWallMs : Process.getStartElapsedRealtime();
        lastCpuMs = cpuMs;
        lastWallMs = wallMs;
        long wall = wallMs - prevWall;
        int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
        if (wall <= 0) {
            return new CpuRate(0);
        }
        return new CpuRate((double) (cpuMs - prevCpu) / wall / cores);
    }
}
