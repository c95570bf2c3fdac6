// Stand-in for the outside utility library's ThreadPlus (com.bytedance.common.utility.concurrent):
// runs work off the calling thread, on the shared pool.
package com.bytedance.common.utility.concurrent;

public class ThreadPlus {
    public static void submitRunnable(Runnable runnable) {
        TTExecutors.getNormalExecutor().submit(runnable);
    }

    /** The work of a subclass, which start() runs; nothing here. */
    public void run() {
    }

    /** Runs run() off the calling thread, on the shared pool. */
    public void start() {
        submitRunnable(new Runnable() {
            @Override
            public void run() {
                ThreadPlus.this.run();
            }
        });
    }
}
