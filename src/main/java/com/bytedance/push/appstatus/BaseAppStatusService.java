/*
 * Service that reads boolean extras from each start intent and posts a runnable to
 * PushThreadHandlerManager to forward a foreground or background signal to
 * AppStatusObserverForChildProcess.
 */
package com.bytedance.push.appstatus;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.bytedance.push.utils.Logger;
import com.ss.android.message.PushThreadHandlerManager;

/**
 * 根据启动 Intent 中的标记，将应用前后台状态转交给 AppStatusObserverForChildProcess
 */
public class BaseAppStatusService extends Service {

    private static final String TAG = "BaseAppStatusService";

    public static final String BUNDLE_APP_ENTRANCE = "app_entrance";
    public static final String BUNDLE_APP_EXIT = "app_exit";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so clients can only start this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent yields null extras, which the posted runnable treats as a no-op.
        final Bundle extras = intent != null ? intent.getExtras() : null;

        PushThreadHandlerManager.inst().postRunnable(new Runnable() {
            @Override
            public void run() {

                if (extras == null) {
                    return;
                }
                // Entrance is checked first, so an intent with both flags is handled only as
                // foreground; with neither flag nothing is forwarded.
                if (extras.getBoolean(BUNDLE_APP_ENTRANCE)) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "BUNDLE_APP_ENTRANCE");
                    }
                    AppStatusObserverForChildProcess.getIns().onEnterForeground();
                } else if (extras.getBoolean(BUNDLE_APP_EXIT)) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "BUNDLE_APP_EXIT");
                    }
                    AppStatusObserverForChildProcess.getIns().onEnterBackground();
                }
            }
        });

        super.onStartCommand(intent, flags, startId);
        // Not sticky, so a killed process does not restart this service without a new start
        // intent.
        return START_NOT_STICKY;
    }
}
