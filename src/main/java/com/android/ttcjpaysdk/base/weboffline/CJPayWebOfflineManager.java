/*
 * Runs web offline work on one background HandlerThread, started when the singleton is created.
 * Config processing is posted through getWorkHandler, and each execute call posts a new
 * CJPayWebOfflineWorker for one channel, so these tasks start one after another in posting order
 * on that thread.
 */
package com.android.ttcjpaysdk.base.weboffline;

import android.os.Handler;
import android.os.HandlerThread;

public class CJPayWebOfflineManager {
    private static CJPayWebOfflineManager instance;
    private Handler mWorkHandler;

    private CJPayWebOfflineManager() {
        HandlerThread ht = new HandlerThread("CJPayWebOfflineManager");
        ht.start();
        mWorkHandler = new Handler(ht.getLooper());
    }

    public static CJPayWebOfflineManager getInstance() {
        if (instance == null) {
            synchronized (CJPayWebOfflineManager.class) {
                if (instance == null) {
                    instance = new CJPayWebOfflineManager();
                }
            }
        }

        return instance;
    }

    public void execute(final String channel, final String url, final String version, final CJPayWebOfflineWorker.OnWebOfflineListener onWebOfflineListener) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Throwables from the worker are dropped here, so one failing channel does not
                    // escape the task and later posted tasks still run.
                    new CJPayWebOfflineWorker().execute(channel, url, version, onWebOfflineListener);
                } catch (Throwable e) {
                }
            }
        });
    }

    public Handler getWorkHandler() {
        return mWorkHandler;
    }


}
