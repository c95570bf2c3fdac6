// Stand-in for the Mira plugin framework's MiraThreadPoolHelper (com.bytedance.mira.helper), which
// the tree lacks: the executor for the framework's short background jobs.
package com.bytedance.mira.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MiraThreadPoolHelper {
    public static final ExecutorService sMiraFastExecutor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "mira-fast");
        thread.setDaemon(true);
        return thread;
    });
}
