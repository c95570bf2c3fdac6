// Stand-in for the crash SDK's ANR detector (com.bytedance.crash.anr.ANRManager). The SDK reads the
// system's ANR signal and trace files; here a watchdog thread posts a tick to the main thread every
// second and, when a tick waits longer than five seconds, takes the main thread's stack, tells the
// callbacks (reason, trace, end) and reports an anr_event.
package com.bytedance.crash.anr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;

public class ANRManager {
    private static final long CHECK_INTERVAL_MS = 1000L;
    private static final long ANR_TIMEOUT_MS = 5000L;

    /** One detected ANR: whether the system's signal told of it, and how long the trace took (ms). */
    public static class AnrData {
        public boolean fromSignal;
        public long traceCost = -1L;
    }

    private final Context context;
    private final AnrDataCallbackList callbacks = new AnrDataCallbackList();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Thread watchdog;
    private volatile long lastTickAt;

    public ANRManager(Context context) {
        this.context = context;
    }

    public void addAnrDataCallback(AnrDataCallback callback) {
        callbacks.addCallback(callback);
    }

    public synchronized void startMonitorAnr() {
        if (watchdog != null) {
            return;
        }
        Thread thread = new Thread(this::watch, "anr-watchdog");
        thread.setDaemon(true);
        watchdog = thread;
        thread.start();
    }

    public synchronized void endMonitorAnr() {
        Thread thread = watchdog;
        watchdog = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void watch() {
        boolean reported = false;
        while (watchdog == Thread.currentThread()) {
            final long postedAt = SystemClock.uptimeMillis();
            mainHandler.post(() -> lastTickAt = postedAt);
            try {
                Thread.sleep(CHECK_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            long waited = SystemClock.uptimeMillis() - lastTickAt;
            if (waited > ANR_TIMEOUT_MS && lastTickAt > 0) {
                if (!reported) {
                    reported = true;
                    onAnr(waited);
                }
            } else {
                reported = false;
            }
        }
    }

    private void onAnr(long waited) {
        long start = SystemClock.uptimeMillis();
        StackTraceElement[] stack = Looper.getMainLooper().getThread().getStackTrace();
        JSONArray frames = new JSONArray();
        StringBuilder text = new StringBuilder();
        for (StackTraceElement frame : stack) {
            frames.put(frame.toString());
            text.append("at ").append(frame).append('\n');
        }
        callbacks.clearFilterTags();
        callbacks.onFindReason("main thread blocked for " + waited + " ms");
        callbacks.onFindTraceInfo("main", "main", text.toString(), frames, stack.length, 0);
        callbacks.endFindTraceInfo();
        callbacks.endFindAnrInfo();
        callbacks.endAll();
        AnrData data = new AnrData();
        data.traceCost = SystemClock.uptimeMillis() - start;
        AnrEvent.reportAnrEvent(data);
    }
}
