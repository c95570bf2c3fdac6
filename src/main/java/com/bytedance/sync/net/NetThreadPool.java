/*
 * Runs network tasks on a shared executor held by a singleton.
 */
package com.bytedance.sync.net;

import com.bytedance.sync.Singleton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetThreadPool {

    private static final Singleton<ExecutorService> sNetThreadPool = new Singleton<ExecutorService>() {
        @Override
        protected ExecutorService createInstance(Object... params) {
            return createExecutor(params);
        }

        protected ExecutorService createExecutor(Object... params) {
            // The executor has one worker thread, so submitted tasks run one after another in
            // submission order.
            return Executors.newSingleThreadExecutor();
        }
    };

    public static void submit(Runnable r) {
        sNetThreadPool.get().submit(r);
    }

}
