// Stand-in for the outside memory monitor add-on (com.bytedance.memory.MemoryWidget): checks the
// Java heap at the configured interval and, when the share in use passes the threshold, reports a
// "memory_monitor" event and tells the listener (there is no heap dump).
package com.bytedance.memory;

import android.content.Context;

import com.bytedance.apm.ApmAgent;
import com.bytedance.memory.model.MemoryWidgetConfig;
import com.bytedance.services.apm.api.IWidget;

import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MemoryWidget implements IWidget {
    /** Told the heap share in use each time it passes the threshold. */
    public interface MemoryListener {
        void onHeapHigh(float usedRate);
    }

    private final MemoryWidgetConfig config;
    private final MemoryListener listener;
    private ScheduledExecutorService scheduler;

    public MemoryWidget(MemoryWidgetConfig config, MemoryListener listener) {
        this.config = config != null ? config : MemoryWidgetConfig.newBuilder().build();
        this.listener = listener;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "memory-widget");
            thread.setDaemon(true);
            return thread;
        });
        long interval = Math.max(1000L, config.getCheckIntervalMs());
        scheduler.scheduleWithFixedDelay(this::check, interval, interval, TimeUnit.MILLISECONDS);
    }

    private void check() {
        Runtime runtime = Runtime.getRuntime();
        float used = (float) (runtime.totalMemory() - runtime.freeMemory()) / runtime.maxMemory();
        if (used < config.getHeapRateThreshold()) {
            return;
        }
        try {
            JSONObject metric = new JSONObject();
            metric.put("heap_used_rate", used);
            ApmAgent.monitorEvent("memory_monitor", null, metric, null);
        } catch (Exception ignored) {
            // Plain keys and values.
        }
        if (listener != null) {
            listener.onHeapHigh(used);
        }
    }
}
