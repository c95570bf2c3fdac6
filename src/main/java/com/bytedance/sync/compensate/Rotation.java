package com.bytedance.sync.compensate;

import android.os.Handler;

import com.bytedance.sync.Singleton;
import com.bytedance.sync.protocal.IMsgBuilder;

/**
 * Sends a poll request at once and then again after each interval (the foreground or background
 * one, as the app is when the next poll is planned), on the compensator's handler, until destroy.
 */
abstract class Rotation implements Runnable {
    protected final IAppStateService mAppStateService;
    protected final IMsgBuilder mMsgBuilder;
    private final Singleton<Handler> mHandlerStore;
    private volatile RotateIntervals mIntervals;
    private boolean mStarted;

    Rotation(IAppStateService appStateService, IMsgBuilder msgBuilder, Singleton<Handler> handlerStore, RotateIntervals intervals) {
        mAppStateService = appStateService;
        mMsgBuilder = msgBuilder;
        mHandlerStore = handlerStore;
        mIntervals = intervals;
    }

    public void start() {
        mStarted = true;
        mHandlerStore.get().removeCallbacks(this);
        mHandlerStore.get().post(this);
    }

    public void updateIntervals(RotateIntervals intervals) {
        mIntervals = intervals;
    }

    @Override
    public void run() {
        if (!mStarted) {
            return;
        }
        sendPollRequest();
        boolean foreground = mAppStateService == null || mAppStateService.isForeground();
        long seconds = foreground ? mIntervals.foregroundSeconds : mIntervals.backgroundSeconds;
        mHandlerStore.get().postDelayed(this, Math.max(1, seconds) * 1000L);
    }

    public void destroy() {
        mStarted = false;
        mHandlerStore.get().removeCallbacks(this);
    }

    protected abstract void sendPollRequest();

    /** Which kind of rotation this is. */
    public abstract int getStatus();
}
