/*
 * Builds the SDK's object graph once, and every static entry except init and post goes through
 * inst(). The constructor creates one Singleton looper shared by the notifier, dispatcher and
 * compensator. It registers the database, file cache, device-info getter, converter, message
 * builder, calibration sender and compensator on UgBusFramework so that other code finds them by
 * interface. A one-slot array breaks the sender–dispatcher cycle. Start-up announcements and the
 * compensator's start are queued on a single-thread executor, while incoming WebSocket frames are
 * converted and handed to the dispatcher directly from onReceiveWsMsg.
 */
package com.bytedance.sync;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.sync.compensate.CompensatorService;
import com.bytedance.sync.compensate.IAppStateService;
import com.bytedance.sync.interfaze.ICalibrationSender;
import com.bytedance.sync.interfaze.ICompensatorService;
import com.bytedance.sync.interfaze.IDeviceInfoGetter;
import com.bytedance.sync.interfaze.IFileDataCacheService;
import com.bytedance.sync.interfaze.ISyncClient;
import com.bytedance.sync.interfaze.IWsService;
import com.bytedance.sync.interfaze.OnDataUpdateListener;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.model.StartUpData;
import com.bytedance.sync.net.MsgSender;
import com.bytedance.sync.net.WsStatusKeeper;
import com.bytedance.sync.persistence.FileDataCacheService;
import com.bytedance.sync.persistence.IDBService;
import com.bytedance.sync.persistence.SyncDBImpl;
import com.bytedance.sync.processor.CalibrationSender;
import com.bytedance.sync.processor.IMsgProcessor;
import com.bytedance.sync.processor.MsgDispatcher;
import com.bytedance.sync.processor.MsgNotifier;
import com.bytedance.sync.protocal.AppEventType;
import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.protocal.IMsgBuilder;
import com.bytedance.sync.protocal.IMsgConverter;
import com.bytedance.sync.protocal.MsgConverter;
import com.bytedance.sync.protocal.MsgSenderWrapper;
import com.bytedance.sync.settings.SyncSettings;
import com.bytedance.sync.user.AccountEventSynchronizer;
import com.ss.android.ug.bus.UgBusFramework;
import com.ss.android.ug.bus.UgCallbackCenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the sync SDK: init wires the database, the senders (WebSocket first, HTTP fallback),
 * the dispatcher and the compensator, registers them on the service bus and announces the app's
 * start-up to the server; registerBusiness gives each business its client. The app forwards the
 * WebSocket channel's state and frames, and the device/user ids, to the methods below.
 */
public final class SyncSDK {
    /**
     * One worker thread, so tasks given to post run one at a time in posting order.
     */
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();
    /**
     * volatile so the double-checked init publishes a fully built instance to threads that read it
     * without the lock.
     */
    private static volatile SyncSDK sInstance;

    private final Context mContext;
    private final BusinessManager mBusinessManager = new BusinessManager();
    private final AccountEventSynchronizer mAccountSynchronizer = new AccountEventSynchronizer();
    private final WsStatusKeeper mWsStatusKeeper = new WsStatusKeeper();
    private final MsgNotifier mNotifier;
    private final MsgDispatcher mDispatcher;
    private final IMsgBuilder mMsgBuilder;
    private final IMsgConverter mConverter;
    private final CompensatorService mCompensator;

    /** Runs the task on the SDK's worker thread, after the ones posted before. */
    public static void post(Runnable runnable) {
        sWorker.execute(runnable);
    }

    /** Starts the SDK once; later calls keep the first configuration. */
    public static void init(Configuration configuration) {
        // The outer check skips the lock once the instance exists; the inner one stops two racing
        // callers from both constructing. A later call's configuration is dropped without notice.
        if (sInstance == null) {
            synchronized (SyncSDK.class) {
                if (sInstance == null) {
                    sInstance = new SyncSDK(configuration);
                }
            }
        }
    }

    private static SyncSDK inst() {
        if (sInstance == null) {
            // Every static entry except init and post comes through here, so calling them before
            // init fails at once.
            throw new IllegalStateException("SyncSDK.init has not been called");
        }
        return sInstance;
    }

    private SyncSDK(Configuration configuration) {
        mContext = configuration.context;
        // A null logger keeps whatever LogUtils already holds.
        if (configuration.logger != null) {
            LogUtils.setLogger(configuration.logger);
        }
        // The copy keeps every other field but swaps in a channel that reports disconnected and
        // does nothing on send, so the senders and compensator built below get a non-null channel.
        if (configuration.wsService == null) {
            // Without a WebSocket channel every message goes over HTTP.
            configuration = new Configuration.Builder(mContext).aid(configuration.aid).pid(configuration.pid)
                    .host(configuration.host).channelId(configuration.channelId)
                    .upStreamServiceId(configuration.upStreamServiceId).logger(configuration.logger)
                    .wsService(new IWsService() {
                        @Override
                        public boolean isConnect() {
                            return false;
                        }

                        @Override
                        public void send(WsChannelMsg msg) {
                        }
                    }).build();
        }
        // createInstance starts a HandlerThread named sync_sdk and returns its looper.
        final Singleton<Looper> looper = new Singleton<Looper>() {
            @Override
            protected Looper createInstance(Object... args) {
                HandlerThread thread = new HandlerThread("sync_sdk");
                thread.start();
                return thread.getLooper();
            }
        };
        // The database goes on the bus first, because sendStartUp and the upload sender look it up
        // there.
        UgBusFramework.registerService(IDBService.class, new SyncDBImpl(mContext));
        UgBusFramework.registerService(IFileDataCacheService.class, new FileDataCacheService(mContext));
        UgBusFramework.registerService(IDeviceInfoGetter.class, mAccountSynchronizer);
        mConverter = new MsgConverter(configuration.channelId, configuration.upStreamServiceId);
        UgBusFramework.registerService(IMsgConverter.class, mConverter);

        // MsgSender needs a processor before the dispatcher exists, and the dispatcher needs the
        // sender's wrapper. The one-slot array lets the anonymous processor reach the dispatcher
        // once it is stored.
        final MsgDispatcher[] dispatcher = new MsgDispatcher[1];
        MsgSender sender = new MsgSender(mContext, configuration, mWsStatusKeeper, new IMsgProcessor() {
            @Override
            public boolean process(BsyncProtocol message) {
                // Messages that arrive before the dispatcher is stored are answered with false.
                return dispatcher[0] != null && dispatcher[0].process(message);
            }
        });
        mMsgBuilder = new MsgSenderWrapper(sender);
        UgBusFramework.registerService(IMsgBuilder.class, mMsgBuilder);
        UgBusFramework.registerService(ICalibrationSender.class, new CalibrationSender(mMsgBuilder));
        mNotifier = new MsgNotifier(mBusinessManager, mAccountSynchronizer, looper);
        // The cast holds because mMsgBuilder was just assigned a MsgSenderWrapper.
        mDispatcher = new MsgDispatcher(mContext, (MsgSenderWrapper) mMsgBuilder, looper, mNotifier, mAccountSynchronizer);
        dispatcher[0] = mDispatcher;
        mCompensator = new CompensatorService(new IAppStateService() {
            @Override
            public boolean isForeground() {
                // Foreground means the process lifecycle is at least STARTED, that is STARTED or
                // RESUMED.
                return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
            }
        }, looper, mMsgBuilder, mWsStatusKeeper, configuration, SyncSettings.inst(mContext).getSettings());
        UgBusFramework.registerService(ICompensatorService.class, mCompensator);
        mAccountSynchronizer.addDeviceInfoChangedListener(new UgCallbackCenter.Callback<Void>() {
            @Override
            public void onCall(Void event) {
                // Each device-info change queues a fresh start-up announcement behind the tasks
                // already on the worker.
                post(new Runnable() {
                    @Override
                    public void run() {
                        sendStartUp();
                    }
                });
            }
        });
        // Queued rather than called, so the compensator starts on the worker after construction;
        // startOnce ignores repeats.
        post(new Runnable() {
            @Override
            public void run() {
                mCompensator.startOnce();
            }
        });
    }

    /** Announces the app's start to the server with the cursors kept for the current ids. */
    private void sendStartUp() {
        AccountEventSynchronizer.DeviceInfo deviceInfo = mAccountSynchronizer.getDeviceInfo();
        if (deviceInfo == null) {
            // Without ids nothing is sent; a later device-info change queues another try.
            return;
        }
        Collection<StartUpData> cursors = null;
        try {
            cursors = UgBusFramework.getService(IDBService.class).queryCurrentSyncIdAndCursor(deviceInfo.did, deviceInfo.uid);
        } catch (Exception e) {
            // A database failure is reported, and the announcement still goes out with an empty
            // cursor list.
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed at queryCurrentSyncIdAndCursor when start up");
        }
        // A fresh ArrayList gives the builder a non-null list of its own even when the query
        // failed or returned null.
        mMsgBuilder.sendLifeCycleEvent(deviceInfo, cursors == null ? new ArrayList<StartUpData>() : new ArrayList<>(cursors), AppEventType.Startup);
        mDispatcher.tryNotifyListeners();
    }

    /** Registers the listener for the business and gives the business's client. */
    public static ISyncClient registerBusiness(long businessId, OnDataUpdateListener listener) {
        SyncSDK sdk = inst();
        // The business is added first, so the two dispatcher calls that follow already find it and
        // its listener.
        sdk.mBusinessManager.addBusiness(businessId, listener);
        sdk.mDispatcher.tryNotifyListeners();
        sdk.mDispatcher.tryNotifyOneByOne(businessId);
        // Each call builds a new client; all clients share the SDK's manager, dispatcher,
        // synchronizer and notifier.
        return new SyncClient(sdk.mContext, businessId, sdk.mBusinessManager, sdk.mDispatcher, sdk.mAccountSynchronizer, sdk.mNotifier);
    }

    /** The device id and user id ("0" or empty without a user) changed; a null did stops the sync. */
    public static void onDeviceInfoChanged(String did, String uid) {
        inst().mAccountSynchronizer.onDeviceInfoChanged(did, uid);
    }

    /** The WebSocket channel connected or disconnected. */
    public static void onWsStatusChanged(boolean connected) {
        inst().mWsStatusKeeper.onWsStatusChanged(connected);
    }

    /** A frame received on the WebSocket channel; frames of other services are ignored. */
    public static void onReceiveWsMsg(WsChannelMsg msg) {
        SyncSDK sdk = inst();
        // A null result drops the frame before the monitor logs it.
        BsyncProtocol protocol = sdk.mConverter.convertToProtocolArray(msg);
        if (protocol != null) {
            SDKMonitor.inst().tryMonitorReceiveData(protocol, "ws");
            sdk.mDispatcher.process(protocol);
        }
    }

    /** New settings from the app's settings service. */
    public static void updateSettings(JSONObject settings) {
        SyncSDK sdk = inst();
        // SyncSettings stores the JSON and returns the resulting Settings, which reach the
        // compensator at once on the caller's thread, not on the worker.
        sdk.mCompensator.onSettingsUpdate(SyncSettings.inst(sdk.mContext).updateSettings(settings));
    }
}
