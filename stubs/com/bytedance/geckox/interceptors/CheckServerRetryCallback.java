// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.CheckServerRetryCallback):
// runs the update check step of a pipeline again, with the same input, after a delay.
package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.pipeline.Chain;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CheckServerRetryCallback {
    private static final ScheduledExecutorService DELAY = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "gecko-retry");
        thread.setDaemon(true);
        return thread;
    });

    private final Executor mExecutor;
    private final Chain<?> mChain;

    public CheckServerRetryCallback(Executor executor, Chain<?> chain) {
        mExecutor = executor;
        mChain = chain;
    }

    public void retryAfter(long delayMs) {
        DELAY.schedule(new Runnable() {
            @Override
            public void run() {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mChain.retry();
                        } catch (Exception e) {
                            GeckoLogger.w("gecko-debug-tag", "retry check update failed", e);
                        }
                    }
                });
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
