/*
 * Thread factory that names threads "<name>-thread-<n>" from a synchronized counter starting at 0.
 * When an UncaughtThrowableStrategy is supplied, it wraps each task so that any Throwable escaping
 * it is passed to that strategy; thread priority is left unchanged.
 */
package com.bytedance.platform.thread;

import java.util.concurrent.ThreadFactory;

public final class DefaultThreadFactory implements ThreadFactory {
    private final String name;

    // 池子内线程的命名
    private int threadNum;

    final UncaughtThrowableStrategy uncaughtThrowableStrategy;

    public DefaultThreadFactory(String name) {
        this(name, null);
    }

    public DefaultThreadFactory(String name, UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        this.name = name;
        this.uncaughtThrowableStrategy = uncaughtThrowableStrategy;
    }

    @Override
    public synchronized Thread newThread(Runnable runnable) {
        Thread result = new Thread(runnable, name + "-thread-" + threadNum) {
            @Override
            public void run() {
                // With no strategy, a throwable propagates normally to the thread's
                // uncaught-exception handler.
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
