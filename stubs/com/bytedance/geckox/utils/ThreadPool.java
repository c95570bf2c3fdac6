// Stand-in for the offline-package SDK (com.bytedance.geckox.utils.ThreadPool): the executor that
// update checks and their downloads run on.
package com.bytedance.geckox.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService CHECK_UPDATE = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "gecko-check-update-" + COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService getDefaultCheckUpdateExecutor() {
        return CHECK_UPDATE;
    }
}
