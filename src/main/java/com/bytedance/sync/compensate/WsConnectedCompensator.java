package com.bytedance.sync.compensate;

import android.os.Handler;

import com.bytedance.sync.Singleton;
import com.bytedance.sync.protocal.IMsgBuilder;
import com.bytedance.sync.settings.Settings;

/**
 * While the WebSocket is connected the pushes come over it; a poll only now and then, at the
 * WebSocket interval (when pollWhenConnected is set).
 */
final class WsConnectedCompensator extends PollingCompensator {
    private final boolean mPollWhenConnected;

    WsConnectedCompensator(IAppStateService appStateService, Singleton<Handler> handler, IMsgBuilder msgBuilder, boolean pollWhenConnected) {
        super(appStateService, handler, msgBuilder);
        mPollWhenConnected = pollWhenConnected;
    }

    @Override
    protected RotateIntervals intervalsOf(Settings settings) {
        return new RotateIntervals(settings.getWsPollInterval(), settings.getWsPollInterval());
    }

    @Override
    public void switchToPoll() {
        if (mPollWhenConnected) {
            super.switchToPoll();
        }
    }
}
