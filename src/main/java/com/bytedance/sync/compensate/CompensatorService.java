/*
 * Wraps one WsFirstCompensator and guards two one-way flags under the object's lock. startOnce
 * starts it with polling held back; the first heartbeat starts it if needed and switches it to
 * polling, and later heartbeats change nothing. Settings updates pass straight through.
 */
package com.bytedance.sync.compensate;

import android.os.Looper;

import com.bytedance.sync.Configuration;
import com.bytedance.sync.Singleton;
import com.bytedance.sync.interfaze.ICompensatorService;
import com.bytedance.sync.net.WsStatusKeeper;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.IMsgBuilder;
import com.bytedance.sync.settings.Settings;

/**
 * Starts the WebSocket-first compensator once; polling begins with the first server heartbeat,
 * which binds the cursors a poll sends.
 */
public final class CompensatorService implements ICompensatorService {
    private final WsFirstCompensator mCompensator;
    private final Settings mSettings;
    private boolean mStarted;
    private boolean mPolling;

    public CompensatorService(IAppStateService appStateService, Singleton<Looper> looper, IMsgBuilder msgBuilder,
                              WsStatusKeeper wsStatusKeeper, Configuration configuration, Settings settings) {
        mCompensator = new WsFirstCompensator(appStateService, looper, msgBuilder, wsStatusKeeper, configuration);
        mSettings = settings;
    }

    @Override
    public synchronized void startOnce() {
        if (!mStarted) {
            mStarted = true;
            // false holds polling back until a heartbeat arrives.
            mCompensator.start(mSettings, false);
        }
    }

    @Override
    public synchronized void onReceiveHeartBeat(Bucket bucket) {
        // A heartbeat that comes before startOnce still starts the compensator first, so
        // switchToPoll here always follows start.
        startOnce();
        if (!mPolling) {
            mPolling = true;
            mCompensator.switchToPoll();
        }
    }

    /**
     * Not synchronized, so this can run alongside startOnce or a heartbeat.
     */
    public void onSettingsUpdate(Settings settings) {
        mCompensator.onSettingsUpdate(settings);
    }
}
