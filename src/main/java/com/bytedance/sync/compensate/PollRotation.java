/*
 * Builds one poll request that carries the stored sync cursors for the current device and user. It
 * is a Rotation subclass and passes its handler and intervals to that base class. sendPollRequest
 * reads device info from the service bus, queries the database for each sync id's cursor by did
 * and uid, and copies each row into an AckLog. It then hands the whole list to the message builder
 * in a single sendPoll call.
 */
package com.bytedance.sync.compensate;

import android.os.Handler;

import com.bytedance.sync.SDKMonitor;
import com.bytedance.sync.Singleton;
import com.bytedance.sync.interfaze.IDeviceInfoGetter;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.model.StartUpData;
import com.bytedance.sync.persistence.IDBService;
import com.bytedance.sync.persistence.intermediate.AckLog;
import com.bytedance.sync.protocal.IMsgBuilder;
import com.bytedance.sync.user.AccountEventSynchronizer;
import com.ss.android.ug.bus.UgBusFramework;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class PollRotation extends Rotation {

    /**
     * Passes all four collaborators straight to Rotation; this subclass keeps no state of its own.
     */
    public PollRotation(IAppStateService appStateService, IMsgBuilder mMsgBuilder, Singleton<Handler> mHandlerStore, RotateIntervals intervals) {
        super(appStateService, mMsgBuilder, mHandlerStore, intervals);
    }

    /**
     * Each early return ends this attempt without sending anything and without retrying here.
     */
    @Override
    protected void sendPollRequest() {
        LogUtils.d("Compensator: start send poll");
        IDeviceInfoGetter deviceInfoGetter = UgBusFramework.getService(IDeviceInfoGetter.class);
        AccountEventSynchronizer.DeviceInfo deviceInfo = deviceInfoGetter.getDeviceInfo();
        // Without device info there is no did or uid to query by, so the poll is skipped after
        // logging an error.
        if (deviceInfo == null) {
            LogUtils.e("Compensator: device info is null when http pull");
            return;
        }

        IDBService dbService = UgBusFramework.getService(IDBService.class);

        Collection<StartUpData> cursorInfos;
        try {
            cursorInfos = dbService.queryCurrentSyncIdAndCursor(deviceInfo.did, deviceInfo.uid);
        } catch (Exception e) {
            e.printStackTrace();
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed at queryCurrentSyncIdAndCursor when doPull");
            return;
        }

        // No stored cursors means there is nothing to poll for.
        if (cursorInfos == null || cursorInfos.isEmpty()) {
            return;
        }

        List<AckLog> ackLogList = new ArrayList<>();
        for (StartUpData el : cursorInfos) {
            AckLog ackLog = new AckLog();
            // The stored cursor becomes the AckLog's serverCursor, one AckLog per row, so three
            // rows yield one poll with three entries.
            ackLog.serverCursor = el.cursor;
            ackLog.bucket = el.bucket;
            ackLog.did = el.did;
            ackLog.uid = el.uid;
            ackLog.syncId = el.syncId;
            ackLogList.add(ackLog);
        }
        if (!ackLogList.isEmpty()) {
            mMsgBuilder.sendPoll(ackLogList);
        }
    }

    @Override
    public void destroy() {
        // The base class is torn down first; only the log line follows.
        super.destroy();
        LogUtils.d("Compensator: cancelPoll");
    }

    /**
     * Always returns the constant 2, whatever the rotation's state.
     */
    @Override
    public int getStatus() {
        return 2;
    }
}
