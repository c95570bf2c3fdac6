/*
 * A polling compensator that differs from its base only in the interval pair: foreground and
 * background poll seconds from the settings.
 */
package com.bytedance.sync.compensate;

import android.os.Handler;

import com.bytedance.sync.Singleton;
import com.bytedance.sync.protocal.IMsgBuilder;
import com.bytedance.sync.settings.Settings;

/**
 * While the WebSocket is not connected: polls over HTTP at the foreground/background intervals.
 */
final class HttpsFirstCompensator extends PollingCompensator {
    HttpsFirstCompensator(IAppStateService appStateService, Singleton<Handler> handler, IMsgBuilder msgBuilder) {
        super(appStateService, handler, msgBuilder);
    }

    @Override
    protected RotateIntervals intervalsOf(Settings settings) {
        // Built afresh each time the base creates or updates its rotation, so new settings take
        // effect on the next planned poll.
        return new RotateIntervals(settings.getPollIntervalForeground(), settings.getPollIntervalBackground());
    }
}
