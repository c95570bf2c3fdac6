// Stand-in for the outside utility library's SimpleThreadFactory (com.bytedance.common.utility.concurrent):
// makes threads named after the pool with a running number.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger number = new AtomicInteger();

    public SimpleThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + "-" + number.incrementAndGet());
    }
}
