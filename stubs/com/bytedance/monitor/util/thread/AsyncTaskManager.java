// Stand-in for the outside performance monitor's task manager (com.bytedance.monitor.util.thread):
// runs repeating tasks on one scheduled background thread until they are removed.
package com.bytedance.monitor.util.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncTaskManager {
    private static final AsyncTaskManager INSTANCE = new AsyncTaskManager();

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2, runnable -> {
        Thread thread = new Thread(runnable, "monitor-async-task");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<TaskRunnable, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();

    private AsyncTaskManager() {
    }

    public static AsyncTaskManager getInstance() {
        return INSTANCE;
    }

    /** Runs the task after delayMs, then every periodMs after each run ends; once per task. */
    public void scheduleWithFixedDelay(TaskRunnable task, long delayMs, long periodMs) {
        if (task == null || scheduled.containsKey(task)) {
            return;
        }
        scheduled.put(task, executor.scheduleWithFixedDelay(task, delayMs, Math.max(1, periodMs), TimeUnit.MILLISECONDS));
    }

    public void removeTask(TaskRunnable task) {
        ScheduledFuture<?> future = task == null ? null : scheduled.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }
}
