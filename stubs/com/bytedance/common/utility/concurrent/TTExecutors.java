// Stand-in for the outside utility library's shared thread pools
// (com.bytedance.common.utility.concurrent): made once, on first use.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TTExecutors {
    private static volatile ExecutorService normalExecutor;
    private static volatile ExecutorService backgroundExecutor;

    private TTExecutors() {
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    /** For CPU work: as many threads as processors. */
    public static ExecutorService getNormalExecutor() {
        if (normalExecutor == null) {
            synchronized (TTExecutors.class) {
                if (normalExecutor == null) {
                    int n = Math.max(2, Runtime.getRuntime().availableProcessors());
                    normalExecutor = Executors.newFixedThreadPool(n, factory("tt-normal"));
                }
            }
        }
        return normalExecutor;
    }

    private static volatile ExecutorService serialExecutor;

    /** One thread of its own: tasks run one after another in the order given. */
    public static ExecutorService getSerialThreadPool() {
        if (serialExecutor == null) {
            synchronized (TTExecutors.class) {
                if (serialExecutor == null) {
                    serialExecutor = Executors.newSingleThreadExecutor(factory("tt-serial"));
                }
            }
        }
        return serialExecutor;
    }

    /** For low-priority work off the main thread: one thread, tasks run in order. */
    public static ExecutorService getBackgroundThreadPool() {
        if (backgroundExecutor == null) {
            synchronized (TTExecutors.class) {
                if (backgroundExecutor == null) {
                    backgroundExecutor = Executors.newSingleThreadExecutor(factory("tt-background"));
                }
            }
        }
        return backgroundExecutor;
    }
}
