// Stand-in for the outside performance monitor's task helpers (com.bytedance.monitor.util.thread).
package com.bytedance.monitor.util.thread;

public final class AsyncTaskUtil {
    private AsyncTaskUtil() {
    }

    public static AsyncTaskManager getAsyncTaskManagerInstance() {
        return AsyncTaskManager.getInstance();
    }

    /** Wraps a runnable whose timing matters as a named task. */
    public static TaskRunnable wrapTimeSensitiveTask(final String name, final Runnable runnable) {
        return new TaskRunnable() {
            @Override
            public AsyncTaskType getTaskType() {
                return AsyncTaskType.TIME_SENSITIVE;
            }

            @Override
            public String getTaskName() {
                return name;
            }

            @Override
            public void run() {
                runnable.run();
            }
        };
    }
}
