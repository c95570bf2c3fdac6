// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base): page-stay timing of the SDK's
// screens, kept in memory.
package com.android.ttcjpaysdk.base;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CJPayPerformance {
    private static final CJPayPerformance INSTANCE = new CJPayPerformance();

    private final Map<String, Long> pageStarts = new HashMap<>();
    private final Map<String, Long> pageStays = new HashMap<>();
    private final Set<String> modules = new HashSet<>();

    public static CJPayPerformance getInstance() {
        return INSTANCE;
    }

    public synchronized void initByModule(String module) {
        modules.add(module);
    }

    public synchronized void startKeepPage(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    public synchronized void endKeepPage(String page) {
        Long start = pageStarts.remove(page);
        if (start != null) {
            Long before = pageStays.get(page);
            pageStays.put(page, (before == null ? 0L : before) + SystemClock.elapsedRealtime() - start);
        }
    }
}
