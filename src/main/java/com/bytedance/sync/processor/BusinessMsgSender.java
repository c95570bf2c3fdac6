package com.bytedance.sync.processor;

import android.content.Context;

import com.bytedance.sync.SDKMonitor;
import com.bytedance.sync.interfaze.IDeviceInfoGetter;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.persistence.IDBService;
import com.bytedance.sync.persistence.intermediate.AckLog;
import com.bytedance.sync.persistence.upload.UploadItem;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.IMsgBuilder;
import com.bytedance.sync.user.AccountEventSynchronizer;
import com.ss.android.ug.bus.UgBusFramework;

import java.util.List;

/**
 * Keeps the businesses' payloads in the upload table and sends them once the server's heartbeat has
 * bound an upload sync id for their bucket: each payload gets the next report cursor of that sync
 * id, and stays in the table until the server acknowledges its cursor. Runs on the dispatcher's
 * thread.
 */
final class BusinessMsgSender {
    private static final int SEND_LIMIT = 20;

    private final Context mContext;
    private final IMsgBuilder mMsgSender;
    private final IDeviceInfoGetter mDeviceInfoGetter;

    BusinessMsgSender(Context context, IMsgBuilder msgSender, IDeviceInfoGetter deviceInfoGetter) {
        mContext = context;
        mMsgSender = msgSender;
        mDeviceInfoGetter = deviceInfoGetter;
    }

    void saveMsg(UploadItem item) {
        if (item == null) {
            return;
        }
        try {
            UgBusFramework.getService(IDBService.class).insertUploadPayload(item);
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when insertUploadPayload");
        }
    }

    /** The server is ready to take payloads of the bucket. */
    void onSyncReady(Bucket bucket) {
        sendMsg(bucket);
    }

    void sendMsg() {
        sendMsg(Bucket.Device);
        sendMsg(Bucket.User);
    }

    private void sendMsg(Bucket bucket) {
        AccountEventSynchronizer.DeviceInfo deviceInfo = mDeviceInfoGetter.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        IDBService db = UgBusFramework.getService(IDBService.class);
        AckLog ack = db.queryCursorWithDid(bucket, deviceInfo.did, deviceInfo.uid);
        if (ack == null || ack.syncId <= 0) {
            LogUtils.d("no upload sync id for bucket " + bucket + " yet, wait for heartbeat");
            return;
        }
        try {
            // Payloads sent before and not yet acknowledged go again first, with their cursors.
            List<UploadItem> pending = db.queryDistributeMsgs(ack.syncId, SEND_LIMIT);
            if (pending != null && !pending.isEmpty()) {
                mMsgSender.sendPayload(ack.syncId, pending, true);
                return;
            }
            List<UploadItem> items = bucket == Bucket.User
                    ? db.queryUploadMsgByDeviceInfo(bucket, deviceInfo.did, deviceInfo.uid, SEND_LIMIT)
                    : db.queryUploadMsgByDeviceInfo(bucket, deviceInfo.did, SEND_LIMIT);
            if (items == null || items.isEmpty()) {
                return;
            }
            for (UploadItem item : items) {
                ack.reportCursor++;
                item.syncId = ack.syncId;
                item.cursor = ack.reportCursor;
                item.bucket = bucket;
            }
            if (db.updateUploadCursor(items, ack)) {
                mMsgSender.sendPayload(ack.syncId, items, true);
            }
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when send upload payload");
        }
    }
}
