// Stand-in for the outside crash-workaround library's SerialExecutor
// (com.bytedance.platform.godzilla.common): one shared background thread that runs the tasks in the
// order they are given.
package com.bytedance.platform.godzilla.common;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SerialExecutor implements Executor {
    private static final SerialExecutor INSTANCE = new SerialExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "godzilla-serial");
        thread.setDaemon(true);
        return thread;
    });

    private SerialExecutor() {
    }

    public static SerialExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
