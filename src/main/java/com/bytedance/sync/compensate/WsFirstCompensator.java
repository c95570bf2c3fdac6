/*
 * Picks a compensation strategy based on whether the WebSocket is connected, and swaps it only
 * when a changed connection state persists. start stores the settings and poll readiness, reads
 * the current connection state, registers for status changes and starts either
 * WsConnectedCompensator or HttpsFirstCompensator. Settings updates, switchToPoll and destroy are
 * forwarded to whichever impl is current. Status changes are debounced through one delayed handler
 * message; handleMessage then destroys the old impl and starts a new one with the latest settings
 * and readiness. The same lazily built handler is handed to each impl.
 */
package com.bytedance.sync.compensate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sync.Configuration;
import com.bytedance.sync.Singleton;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.net.WsStatusKeeper;
import com.bytedance.sync.protocal.IMsgBuilder;
import com.bytedance.sync.settings.Settings;

final class WsFirstCompensator implements Handler.Callback, ICompensator, WsStatusKeeper.onWsStatusChangedListener {

    /**
     * The what code of the single debounce message; handleMessage ignores every other what value.
     */
    private static final int MSG_WHAT_WS_STATUS_CHANGED = 3;

    private final IAppStateService mAppStateService;
    /**
     * Created on first use, on the supplied looper, with this object as its Handler.Callback, so
     * debounce messages reach handleMessage.
     */
    private final Singleton<Handler> mHandler;
    private final IMsgBuilder mMsgBuilder;
    private final WsStatusKeeper mWsKeeper;
    private final Configuration configuration;

    /**
     * Set in start before the status listener is registered, and refreshed by onSettingsUpdate; it
     * supplies the debounce delay and each new impl's settings.
     */
    private Settings mSettings;
    /**
     * The connection state the current impl was built for; it changes only when a debounced
     * message is handled, not on every raw event.
     */
    private boolean isWsConnected;
    private ICompensator impl;
    /**
     * Remembered so a replacement impl starts with the same poll readiness.
     */
    private boolean mReadyToPoll;

    public WsFirstCompensator(
            IAppStateService appStateStore,
            final Singleton<Looper> looper,
            IMsgBuilder msgBuilder, WsStatusKeeper wsStatusKeeper,
            Configuration configuration
    ) {
        mAppStateService = appStateStore;
        mMsgBuilder = msgBuilder;
        mHandler = new Singleton<Handler>() {
            @Override
            protected Handler createInstance(Object... args) {
                return createHandler(args);
            }


            protected Handler createHandler(Object... args) {
                return new Handler(looper.get(), WsFirstCompensator.this);
            }
        };
        mWsKeeper = wsStatusKeeper;
        this.configuration = configuration;
    }

    @Override
    public void start(Settings settings, boolean readyToPoll) {
        LogUtils.d("Compensator: WsFirst start readyToPoll = " + readyToPoll);
        mSettings = settings;
        mReadyToPoll = readyToPoll;
        isWsConnected = configuration.wsService.isConnect();
        // The listener is registered before the impl is created, so a change during startup is
        // still debounced against the state just read.
        mWsKeeper.addWsStatusChangedListener(this);
        impl = createImpl(isWsConnected);
        impl.start(settings, readyToPoll);
    }

    @Override
    public void onSettingsUpdate(Settings settings) {
        mSettings = settings;
        if (impl != null) {
            impl.onSettingsUpdate(settings);
        }
    }

    @Override
    public void destroy() {
        LogUtils.d("Compensator: WsFirstCompensator destroy");
        mWsKeeper.removeWsStatusChangedListener(this);
        // Drops a pending switch so it cannot rebuild an impl after destroy.
        mHandler.get().removeMessages(MSG_WHAT_WS_STATUS_CHANGED);
        if (impl != null) {
            impl.destroy();
        }
    }

    @Override
    public void switchToPoll() {
        if (impl != null) {
            impl.switchToPoll();
        }
        // Set after forwarding, so any later replacement impl also starts ready to poll.
        mReadyToPoll = true;
    }

    @Override
    public void onWsStatusChanged(boolean isConnect) {
        LogUtils.d("Compensator: WsFirstCompensator onWsStatusChanged cur=" + isConnect + ", before=" + isWsConnected);
        // Delay the switch; a pending switch is dropped if the status returns to the current one
        if (isConnect == isWsConnected) {
            mHandler.get().removeMessages(MSG_WHAT_WS_STATUS_CHANGED);
        } else if (!mHandler.get().hasMessages(MSG_WHAT_WS_STATUS_CHANGED)) {
            Message msg = mHandler.get().obtainMessage(MSG_WHAT_WS_STATUS_CHANGED, isConnect);
            mHandler.get().sendMessageDelayed(msg, mSettings.getEventSendDelay() * 1000L);
        }
    }

    /**
     * Assigns the field as well as returning the impl; a connected socket gets
     * WsConnectedCompensator with its flag set to true, otherwise HttpsFirstCompensator.
     */
    private ICompensator createImpl(boolean isConnect) {
        if (isConnect) {
            impl = new WsConnectedCompensator(mAppStateService, mHandler, mMsgBuilder, true);
        } else {
            impl = new HttpsFirstCompensator(mAppStateService, mHandler, mMsgBuilder);
        }
        return impl;
    }

    /**
     * The message carries the state from when it was scheduled, so it is compared again with
     * isWsConnected. Returning false lets the Handler's own handleMessage run too.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_WHAT_WS_STATUS_CHANGED) {
            boolean isConnect = (Boolean) msg.obj;
            if (isConnect != isWsConnected) {
                if (impl != null) {
                    // The old impl is destroyed before the new one starts, so the two never run
                    // together.
                    impl.destroy();
                }
                impl = createImpl(isConnect);
                impl.start(mSettings, mReadyToPoll);
            }
            isWsConnected = isConnect;
        }
        return false;
    }

}
