// Stand-in for the outside analytics library's self-monitor (com.bytedance.applog.engine.AppLogMonitor):
// counts, per kind of call, how many were taken and how many blocked; there is no monitor server,
// the counts stay here.
package com.bytedance.applog.engine;

import com.bytedance.applog.monitor.Monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppLogMonitor {
    private static final Map<String, AtomicInteger> sCounts = new ConcurrentHashMap<>();

    private AppLogMonitor() {
    }

    public static void record(Monitor.Key key, Monitor.State state) {
        sCounts.computeIfAbsent(key.name() + ":" + state.name(), k -> new AtomicInteger()).incrementAndGet();
    }

    public static int getCount(Monitor.Key key, Monitor.State state) {
        AtomicInteger count = sCounts.get(key.name() + ":" + state.name());
        return count == null ? 0 : count.get();
    }
}
