/*
 * Reads up to 50 stored sync logs of one sync id per call, starting at offset 0, and handles them
 * in the order returned. A log of any consume type other than OneByOne is copied into a Snapshot,
 * and one database call replaces the snapshot and deletes the log. Afterwards the client cursor
 * moves to the last log handled, listeners are notified if a snapshot changed, and a full batch
 * asks the dispatcher to patch again.
 */
package com.bytedance.sync.processor;

import android.content.Context;

import com.bytedance.sync.SDKMonitor;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.persistence.IDBService;
import com.bytedance.sync.persistence.intermediate.SyncLog;
import com.bytedance.sync.persistence.snapshot.Snapshot;
import com.bytedance.sync.protocal.ConsumeType;
import com.bytedance.sync.protocal.IMsgBuilder;
import com.ss.android.ug.bus.UgBusFramework;

import java.util.List;

/**
 * Applies the stored sync logs of a sync id in cursor order: a OneByOne log is handed to its
 * listeners as it is; an Increment log becomes the business's snapshot (the newest data wins),
 * which the listeners then get. Runs on the dispatcher's thread.
 */
final class DataPatcher {
    /**
     * Upper bound on logs per call; a batch that comes back this full is read as a sign that more
     * logs remain.
     */
    private static final int BATCH = 50;

    private final Context mContext;
    private final IDispatcher mDispatcher;
    private final IMsgBuilder mMsgSender;

    DataPatcher(Context context, IDispatcher dispatcher, IMsgBuilder msgSender) {
        mContext = context;
        mDispatcher = dispatcher;
        mMsgSender = msgSender;
    }

    void patch(long syncId) {
        IDBService db = UgBusFramework.getService(IDBService.class);
        List<SyncLog> logs;
        try {
            logs = db.querySyncLogWithSyncId(syncId, 0, BATCH);
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when querySyncLogWithSyncId");
            return;
        }
        if (logs == null || logs.isEmpty()) {
            return;
        }
        boolean snapshotChanged = false;
        long lastCursor = -1;
        for (SyncLog log : logs) {
            if (log.consumeType == ConsumeType.OneByOne) {
                mDispatcher.notifyOnce(log);
            } else {
                Snapshot snapshot = new Snapshot();
                snapshot.syncId = log.syncId;
                snapshot.businessId = log.business;
                snapshot.userId = log.userId;
                snapshot.did = log.did;
                snapshot.cursor = log.syncCursor;
                snapshot.data = log.data;
                snapshot.notified = 0;
                snapshot.bucket = log.bucket;
                snapshot.dataType = log.dataType;
                snapshot.ts = log.ts;
                // On failure the loop stops before lastCursor takes this log's cursor, so the
                // client cursor stays at the last log handled before it.
                if (db.updateSnapshotAndDeleteSyncLog(snapshot, log)) {
                    snapshotChanged = true;
                } else {
                    LogUtils.e("patch failed, syncId = " + syncId + ", cursor = " + log.syncCursor);
                    break;
                }
            }
            lastCursor = log.syncCursor;
        }
        // lastCursor stays -1 when the very first log fails, so no cursor is written; a cursor of
        // 0 is also never written.
        if (lastCursor > 0) {
            try {
                db.updateClientCursor(syncId, lastCursor);
            } catch (Exception e) {
                SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when updateClientCursor");
            }
        }
        if (snapshotChanged) {
            mDispatcher.tryNotifyListeners();
        }
        // Only a batch of at least BATCH fetched logs triggers another round through the
        // dispatcher for this sync id.
        if (logs.size() >= BATCH) {
            mDispatcher.notifyPatch(syncId);
        }
    }
}
