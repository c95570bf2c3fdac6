// Stand-in for the offline-package SDK (com.bytedance.geckox.utils.IOSerialExecutor): one
// background thread for slow file work (deleting old versions), run in order.
package com.bytedance.geckox.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IOSerialExecutor implements Executor {
    private static final IOSerialExecutor INST = new IOSerialExecutor();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "gecko-io");
        thread.setDaemon(true);
        return thread;
    });

    public static IOSerialExecutor getInstance() {
        return INST;
    }

    @Override
    public void execute(Runnable command) {
        mExecutor.execute(command);
    }
}
