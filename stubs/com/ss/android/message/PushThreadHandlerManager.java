// Stand-in for the push SDK's worker thread (com.ss.android.message.PushThreadHandlerManager): one
// background HandlerThread on which the push code's runnables run in order.
package com.ss.android.message;

import android.os.Handler;
import android.os.HandlerThread;

public final class PushThreadHandlerManager {
    private static final PushThreadHandlerManager INSTANCE = new PushThreadHandlerManager();

    private final Handler handler;

    private PushThreadHandlerManager() {
        HandlerThread thread = new HandlerThread("PushThreadHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static PushThreadHandlerManager inst() {
        return INSTANCE;
    }

    public void postRunnable(Runnable runnable) {
        if (runnable != null) {
            handler.post(runnable);
        }
    }
}
