package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler that runs work at once when already on its looper's thread, and posts it otherwise.
 */
public class AsyncHandler extends Handler {

    public AsyncHandler(Looper looper) {
        super(looper);
    }

    public void postAsyncIfNeeded(Runnable runnable) {
        if (Looper.myLooper() == getLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
