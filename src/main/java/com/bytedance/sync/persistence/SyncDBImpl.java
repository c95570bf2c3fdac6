/*
 * Backs the sync SDK's persistence interface with one Room database, passing each call to the
 * snapshot, sync-log, business or upload DAO it needs. Every method gets the database through
 * mDbInst, so all calls share the same AppDatabase. Operations that touch several tables run
 * inside runInTransaction, so a failure partway rolls back the earlier writes. Some methods catch
 * failures, report them to SDKMonitor and return false, null or an empty list; the rest let the
 * exception reach the caller.
 */
package com.bytedance.sync.persistence;

import android.content.Context;
import android.database.SQLException;

import androidx.room.Room;

import com.bytedance.sync.SDKMonitor;
import com.bytedance.sync.Singleton;
import com.bytedance.sync.logger.LogUtils;
import com.bytedance.sync.model.StartUpData;
import com.bytedance.sync.persistence.business.BusinessDB;
import com.bytedance.sync.persistence.intermediate.AckLog;
import com.bytedance.sync.persistence.intermediate.SyncLog;
import com.bytedance.sync.persistence.snapshot.Snapshot;
import com.bytedance.sync.persistence.upload.UploadItem;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.ConsumeType;
import com.bytedance.sync.util.UidHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncDBImpl implements IDBService {

    private final Context mContext;
    /**
     * Holds the AppDatabase; each method calls get() on it rather than keeping its own reference.
     */
    private final Singleton<AppDatabase> mDbInst ;

    public SyncDBImpl(final Context context) {
        mContext = context;
        mDbInst = new Singleton<AppDatabase>() {
            @Override
            protected AppDatabase createInstance(Object... params) {
                // The builder does not call allowMainThreadQueries, so Room throws if any DAO call
                // made through this class runs on the main thread.
                return Room.databaseBuilder(mContext, AppDatabase.class,
                        "bd_sync_sdk.db").build();
            }
        };


    }

    @Override
    public Snapshot querySnapshot(final long syncId, final long serverCursor) throws SQLException {
        return mDbInst.get().snapshotDao().querySnapshot(syncId,serverCursor);
    }


    @Override
    public boolean updateSnapshotAndDeleteSyncLog(final Snapshot snapshot, final SyncLog syncLog) {
        // Wraps the single log in a one-element array so both overloads go through the same DAO
        // method.
        return mDbInst.get().syncLogDao().updateSnapshotAndDeleteSyncLog(snapshot,new SyncLog[]{syncLog});
    }

    @Override
    public boolean updateSnapshotAndDeleteSyncLog(Snapshot snapshot, SyncLog[] syncLogs) {
        return mDbInst.get().syncLogDao().updateSnapshotAndDeleteSyncLog(snapshot,syncLogs);
    }


    @Override
    public AckLog queryLocalCursor(final String did) {
        return mDbInst.get().syncLogDao().queryCursorLog(did);
    }

    @Override
    public void insertSyncLogAndAck(final SyncLog[] syncLogs, final AckLog ackLog) throws SQLException {
        mDbInst.get().syncLogDao().insertSyncLogAndAck(ackLog,syncLogs);

    }

    @Override
    public boolean deleteSyncLog(SyncLog syncLog) {
        AppDatabase db = mDbInst.get();
        try {
            // True only when at least one row was deleted. A log that is no longer stored gives
            // false, and so does any exception, which is reported to SDKMonitor instead of thrown.
            return db.syncLogDao().deleteSyncLog(new SyncLog[]{syncLog}) > 0;
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when deleteSyncLog");

        }

        return false;
    }

    @Override
    public List<Snapshot> querySnapshot() throws SQLException {
        return mDbInst.get().snapshotDao().queryNotNotifiedSnapshots();
    }

    @Override
    public void changeSnapshotToNotified(Snapshot snapshot) {
        // No field is changed here; the stored row reflects whatever the caller set on the
        // snapshot object.
        mDbInst.get().syncLogDao().insertOrReplaceSnapshot(snapshot);
    }

    /**
     * Copies one ack row into a StartUpData; the ack's serverCursor becomes the cursor that later
     * rows for the same syncId are compared against.
     */
    private void fillStartUpData(AckLog lastAck, StartUpData startUpData) {
        startUpData.did = lastAck.did;
        startUpData.uid = lastAck.uid;
        startUpData.bucket = lastAck.bucket;
        startUpData.syncId = lastAck.syncId;
        startUpData.cursor = lastAck.serverCursor;
    }

    /**
     * 查出 ack_log 里面该 did 的所有内容，每个 syncId 取 serverCursor 最大的一条生成 StartUpData
     * User bucket 的记录只保留当前 uid 的
     * @param did did
     * @param uid uid
     */
    @Override
    public Collection<StartUpData> queryCurrentSyncIdAndCursor(String did, String uid) throws SQLException {

        // All ack rows for the device, across every syncId and bucket; the loop below reduces them
        // to one entry per syncId.
        List<AckLog> rets = mDbInst.get().syncLogDao().queryCursorByDid(did);

        Map<Long, StartUpData> syncIdCursorMap = new HashMap<>();
        if (rets != null) {
            for (AckLog ack : rets) {
                // User-bucket rows are kept only for the current user, so another account's cursor
                // never reaches the result; rows in other buckets pass whatever their uid.
                if (ack.bucket == Bucket.User && !UidHelper.isSameUser(ack.uid, uid)) {
                    continue;
                }
                StartUpData startUpData = syncIdCursorMap.get(ack.syncId);
                // The first row seen for a syncId seeds the map. Example: rows for syncId 5 with
                // cursors 10, 30, 20 store 10, replace it with 30, then skip 20, leaving cursor
                // 30.
                if (startUpData == null) {
                    startUpData = new StartUpData();
                    fillStartUpData(ack, startUpData);
                    syncIdCursorMap.put(ack.syncId, startUpData);
                } else if (ack.serverCursor > startUpData.cursor) {
                    startUpData = new StartUpData();
                    fillStartUpData(ack, startUpData);
                    syncIdCursorMap.put(ack.syncId, startUpData);
                }
            }
        }
        LogUtils.d("queryCurrentSyncIdAndCursor, data = "+syncIdCursorMap + ",values = "+syncIdCursorMap.values());
        // Returns the map's values view, whose order follows the HashMap and not the query.
        return syncIdCursorMap.values();
    }

    @Override
    public boolean clearDownloadSyncId(final long syncId) {

        final AppDatabase db = mDbInst.get();
        // A one-element array, because the anonymous Runnable can only capture final locals yet
        // must report its outcome back.
        final boolean[] isSuccess = {false};
        try {
            // runInTransaction commits only if the Runnable finishes. An exception rolls back all
            // three deletes, so the snapshots, sync logs and download acks for the syncId are
            // cleared together or not at all.
            db.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    db.snapshotDao().deleteSyncId(syncId);
                    db.syncLogDao().deleteSyncId(syncId);
                    db.syncLogDao().deleteDownloadAckLog(syncId);
                    // Reached only after all three deletes ran, so a false result means the
                    // transaction was rolled back.
                    isSuccess[0] = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when clearDownloadSyncId.");
        }

        return isSuccess[0];

    }

    @Override
    public void bindUploadSyncId(final AckLog log, final BusinessDB[] businessDbs) {

        // Writes the business rows and the report cursor ack in one transaction, so neither is
        // kept without the other; exceptions are not caught and reach the caller.
        mDbInst.get().runInTransaction(new Runnable() {
            @Override
            public void run() {
                final AppDatabase db = mDbInst.get();
                db.businessDao().insertOrUpdate(businessDbs);
                db.syncLogDao().insertOrUpdateReportCursorInfo(log);
            }
        });
    }

    @Override
    public void insertUploadPayload(UploadItem uploadItem) {
        mDbInst.get().uploadDao().insert(uploadItem);
    }

    @Override
    public List<UploadItem> queryDistributeMsgs(long distributeSyncId, int limit) {
        return mDbInst.get().uploadDao().queryDistributeMsgs(distributeSyncId, limit);
    }

    @Override
    public AckLog queryCursorWithDid(Bucket bucket, String did, String uid) {
        AppDatabase db = mDbInst.get();
        // Stays null on failure, so the caller cannot tell a failed query from a missing row.
        AckLog ret = null;

        try {
            ret = db.syncLogDao().queryCursorWithDidAndUid(bucket, did, uid);
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when queryCursorWithDid");

            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public List<Snapshot> querySnapshot(long syncId) {
        AppDatabase db = mDbInst.get();
        // Null signals a failed query; the exception is reported rather than thrown.
        List<Snapshot> ret = null;

        try {
            ret = db.snapshotDao().querySnapshot(syncId);
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when querySnapshots");

            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public List<SyncLog> querySyncLogWithSyncId(long syncId, int start, int limit) {
        return mDbInst.get().syncLogDao().querySyncLogWithSyncId(syncId, start, limit);
    }

    @Override
    public List<SyncLog> queryOneByOneSyncLog(String did, String uid, long syncId) {
        return mDbInst.get().syncLogDao().querySyncLogByDidAndBusinessAsc(did, uid, syncId, ConsumeType.OneByOne) ;
    }

    @Override
    public void updateClientCursor(long syncId, long clientCursor) throws SQLException {
        mDbInst.get().syncLogDao().updateClientCursor(syncId,clientCursor);
    }

    @Override
    public void deleteMsgWhichBusinessNotExist() throws SQLException {
        mDbInst.get().uploadDao().deleteMsgWhichBusinessNotExist();

    }

    @Override
    public List<BusinessDB> queryBusinessInfo(Set<Long> businessIds) {
        // Null or empty input returns early without touching the database.
        if (businessIds == null || businessIds.isEmpty()) {
            return Collections.emptyList();
        }

        AppDatabase db = mDbInst.get();

        List<BusinessDB> ret = null;

        // The set is copied to an array because the DAO binds one placeholder per element; for the
        // ids {3, 7}, the query asks for business ids 3 and 7.
        Long[] ids = new Long[businessIds.size()];
        businessIds.toArray(ids);
        try {
            ret = db.businessDao().loadAllByIds(ids);
        } catch (Exception e) {
            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when queryBusinessInfo.");
            e.printStackTrace();
            // On failure an empty list is returned rather than null, unlike the other queries here
            // that catch exceptions.
            ret = Collections.emptyList();
        }

        return ret;
    }


    @Override
    public boolean updateUploadCursor(final List<UploadItem> items, final AckLog log) {

        final AppDatabase db = mDbInst.get();
        final boolean[] isSuccess = {false};

        try {
            db.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    // effectCount counts the upload rows actually changed; the report cursor below
                    // is written whether or not any were.
                    int effectCount = db.uploadDao().update(items);

                    // The result reflects only the upload update. The cursor update shares the
                    // transaction, so an exception from either one rolls back both and returns
                    // false.
                    isSuccess[0] = effectCount > 0;

                    db.syncLogDao().updateReportCursor(log.syncId, log.reportCursor);
                }
            });
        } catch (Exception e) {
            // Reset because the flag may already be true if the report cursor update threw after
            // the upload update succeeded.
            isSuccess[0] = false;

            SDKMonitor.inst().ensureNotReachHere(e, "execute sql failed when updateUploadCursor");

            e.printStackTrace();
        }

        return isSuccess[0];
    }

    @Override
    public void deleteUploadData(long syncId, long reportCursor) {
        mDbInst.get().uploadDao().deleteAckData(syncId, reportCursor);
    }

    @Override
    public List<UploadItem> queryUploadMsgByDeviceInfo(Bucket bucket, String did, String uid, int limit) {
        return mDbInst.get().uploadDao().queryUploadMsgByDeviceInfo(bucket, did, uid, limit);
    }

    @Override
    public List<UploadItem> queryUploadMsgByDeviceInfo(Bucket bucket, String did, int limit) {
        // Same query without a uid, for callers that match on bucket and device only.
        return mDbInst.get().uploadDao().queryUploadMsgByDeviceInfo(bucket, did, limit);
    }
}
