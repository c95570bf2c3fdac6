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

    /** Memory of this process, in bytes. */
    public static final class MemoryInfo {
        private final long javaTotalMemory;
        private final long javaFreeMemory;
        private final long pssDalvik;
        private final long pssNative;
        private final long pssTotal;
        private final long vmSize;

        MemoryInfo(long javaTotalMemory, long javaFreeMemory, long pssDalvik, long pssNative, long pssTotal, long vmSize) {
            this.javaTotalMemory = javaTotalMemory;
            this.javaFreeMemory = javaFreeMemory;
            this.pssDalvik = pssDalvik;
            this.pssNative = pssNative;
            this.pssTotal = pssTotal;
            this.vmSize = vmSize;
        }

        public long getJavaTotalMemory() {
            return javaTotalMemory;
        }

        public long getJavaFreeMemory() {
            return javaFreeMemory;
        }

        public long getJavaUsedMemory() {
            return javaTotalMemory - javaFreeMemory;
        }

        public long getPssDalvik() {
            return pssDalvik;
        }

        public long getPssNative() {
            return pssNative;
        }

        public long getPssTotal() {
            return pssTotal;
        }

        public long getVmSize() {
            return vmSize;
        }
    }

    /** The Java heap from the runtime, the PSS from the debug memory info, the VM size from /proc. */
    public static MemoryInfo getMemory(android.content.Context context) {
        Runtime runtime = Runtime.getRuntime();
        android.os.Debug.MemoryInfo info = new android.os.Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(info);
        long vmSizeKb = 0;
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    vmSizeKb = Long.parseLong(line.substring("VmSize:".length()).replace("kB", "").trim());
                    break;
                }
            }
        } catch (Exception ignored) {
            // Left at 0 when /proc can't be read.
        }
        return new MemoryInfo(runtime.totalMemory(), runtime.freeMemory(),
                info.dalvikPss * 1024L, info.nativePss * 1024L, info.getTotalPss() * 1024L, vmSizeKb * 1024L);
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
