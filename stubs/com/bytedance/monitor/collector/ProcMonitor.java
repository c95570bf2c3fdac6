// Stand-in for the outside performance monitor's /proc reader (com.bytedance.monitor.collector):
// reads a thread's CPU time from /proc/self/task/<tid>/stat.
package com.bytedance.monitor.collector;

import java.io.BufferedReader;
import java.io.FileReader;

public final class ProcMonitor {
    /** The clock ticks per second of /proc times on Linux. */
    private static final long TICKS_PER_SECOND = 100L;

    private ProcMonitor() {
    }

    /** Settings of the /proc sampling. */
    public interface IProcConfig extends IConfig {
        int getProcBufferSize();

        int getProcCollectInterval();

        boolean turnoff();
    }

    /** User plus system CPU time of the thread in milliseconds, -1 where it can't be read. */
    public static long getCpuTime(int tid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/task/" + tid + "/stat"))) {
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            // The name field (in parentheses) may hold spaces; the fields after it are plain.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            long ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            return ticks * 1000L / TICKS_PER_SECOND;
        } catch (Exception e) {
            return -1;
        }
    }
}
