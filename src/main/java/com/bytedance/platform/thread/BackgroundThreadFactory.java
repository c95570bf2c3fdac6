/*
 * Thread factory that names threads "<name>-thread-<n>" with a counter starting at 0 and lowers
 * each thread to background priority once it begins running. When a strategy is given, any
 * Throwable escaping the task is handed to it, so the thread ends normally instead of through its
 * uncaught-exception handler.
 */
package com.bytedance.platform.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {
    private static final int DEFAULT_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;

    private final String name;

    private int threadNum;

    final UncaughtThrowableStrategy uncaughtThrowableStrategy;

    public BackgroundThreadFactory(String name) {
        this(name, null);
    }

    BackgroundThreadFactory(String name, UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        this.name = name;
        this.uncaughtThrowableStrategy = uncaughtThrowableStrategy;
    }

    @Override
    public synchronized Thread newThread(Runnable runnable) {
        Thread result = new Thread(runnable, name + "-thread-" + threadNum) {
            @Override
            public void run() {
                // Set inside run because the one-argument setThreadPriority applies to the calling
                // thread, which is the new thread only after it has started.
                Process.setThreadPriority(DEFAULT_PRIORITY);
                if (uncaughtThrowableStrategy != null) {
                    try {
                        super.run();
                    } catch (Throwable t) {
                        uncaughtThrowableStrategy.handle(t);
                    }
                } else {
                    super.run();
                }
            }
        };
        threadNum++;
        return result;
    }
}
