// Stand-in for the outside performance monitor's LooperMonitor (com.bytedance.monitor.collector):
// sets a Printer on the main looper and tells the registered listeners when each message starts
// (">>>>> Dispatching") and ends ("<<<<< Finished").
package com.bytedance.monitor.collector;

import android.os.Looper;
import android.util.Printer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LooperMonitor {
    private static final List<AbsLooperDispatchListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean installed;

    private LooperMonitor() {
    }

    public static synchronized void init() {
        if (installed) {
            return;
        }
        installed = true;
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String log) {
                if (log == null) {
                    return;
                }
                boolean start = log.startsWith(">>>>> Dispatching");
                boolean end = log.startsWith("<<<<< Finished");
                for (AbsLooperDispatchListener listener : listeners) {
                    if (!listener.isValid()) {
                        continue;
                    }
                    if (start) {
                        listener.dispatchStart(log);
                    } else if (end) {
                        listener.dispatchEnd(log);
                    }
                }
            }
        });
    }

    public static void register(AbsLooperDispatchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
