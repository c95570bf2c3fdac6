// Stand-in for the outside utility library's ThreadPlus (com.bytedance.common.utility.concurrent):
// runs work off the calling thread, on the shared pool.
package com.bytedance.common.utility.concurrent;

public class ThreadPlus {
    public static void submitRunnable(Runnable runnable) {
        TTExecutors.getNormalExecutor().submit(runnable);
    }
}
