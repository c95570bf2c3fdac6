/*
 * Base for compensators that poll through a PollRotation. start only stores the settings unless
 * readyToPoll is set. switchToPoll builds and starts the rotation once settings exist, settings
 * updates retarget a running rotation's intervals, and destroy stops it so a later switchToPoll
 * can build a new one.
 */
package com.bytedance.sync.compensate;

import android.os.Handler;

import com.bytedance.sync.Singleton;
import com.bytedance.sync.protocal.IMsgBuilder;
import com.bytedance.sync.settings.Settings;

/**
 * Polls with a PollRotation once it is ready to poll, at the intervals intervalsOf gives.
 */
abstract class PollingCompensator implements ICompensator {
    private final IAppStateService mAppStateService;
    private final Singleton<Handler> mHandler;
    private final IMsgBuilder mMsgBuilder;
    private Settings mSettings;
    private PollRotation mRotation;

    PollingCompensator(IAppStateService appStateService, Singleton<Handler> handler, IMsgBuilder msgBuilder) {
        mAppStateService = appStateService;
        mHandler = handler;
        mMsgBuilder = msgBuilder;
    }

    protected abstract RotateIntervals intervalsOf(Settings settings);

    @Override
    public void start(Settings settings, boolean readyToPoll) {
        mSettings = settings;
        if (readyToPoll) {
            switchToPoll();
        }
    }

    @Override
    public void onSettingsUpdate(Settings settings) {
        mSettings = settings;
        // Before polling starts, only the stored settings change, and the rotation built later
        // reads them.
        if (mRotation != null) {
            mRotation.updateIntervals(intervalsOf(settings));
        }
    }

    @Override
    public void switchToPoll() {
        // A second call keeps the running rotation; a call before start does nothing and is not
        // remembered.
        if (mRotation == null && mSettings != null) {
            mRotation = new PollRotation(mAppStateService, mMsgBuilder, mHandler, intervalsOf(mSettings));
            mRotation.start();
        }
    }

    @Override
    public void destroy() {
        if (mRotation != null) {
            mRotation.destroy();
            mRotation = null;
        }
    }
}
