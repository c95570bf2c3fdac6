/*
 * Declares the storage operations for sync logs, cursor rows and snapshots, and builds a few
 * composite steps from them. The cursor helpers treat a negative result from insertCursor as a
 * failed insert and then fall back to upsertCursor. insertSyncLogAndAck writes the log rows before
 * the server cursor. updateSnapshotAndDeleteSyncLog chains the snapshot write, the log delete and
 * the client cursor update.
 */
package com.bytedance.sync.persistence.intermediate;

import com.bytedance.sync.persistence.snapshot.Snapshot;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.ConsumeType;

import java.util.List;

public abstract class SyncLogDao {

    public abstract List<SyncLog> querySyncLogByDidAndBusinessAsc(String did, String userId, long business, ConsumeType consumeType);

    public abstract List<SyncLog> querySyncLogWithSyncId(long sync_id, int offset, int num);

    public abstract void deleteSyncId(long sync_id);

    public abstract void insertSyncLogs(SyncLog... syncLogInfos);

    public abstract long insertCursor(AckLog enter);

    public abstract long updateClientCursor(long syncId, long cursor);

    public abstract void updateReportCursor(long syncId, long cursor);

    protected abstract void upsertCursor(String did, String uid, long sync_id, Bucket bucket, long serverCursor);

    protected abstract void upsertCursor(String did, String uid, long sync_id, Bucket bucket, Long report_cursor);

    public abstract void deleteDownloadAckLog(long sync_id);

    public abstract List<AckLog> queryCursorByDid(String did);

    public abstract AckLog queryCursorWithDidAndUid(Bucket bucket, String did, String uid);

    public abstract AckLog queryCursorLog(String did);

    public abstract long queryReportCursor(String did);

    public abstract long insertOrReplaceSnapshot(Snapshot snapshot);

    public abstract List<SyncLog> getAllSyncLog(int limit);

    // 删除 sync log
    public abstract int deleteSyncLog(SyncLog[] syncLogs);

    public void insertOrUpdateServerCursor(AckLog ackLog) {
        long value = insertCursor(ackLog);
        if (value < 0) {
            // Reached only when insertCursor returns a negative value; a zero or positive result
            // leaves the inserted row as it is.
            upsertCursor(ackLog.did, ackLog.uid, ackLog.syncId, ackLog.bucket, ackLog.serverCursor);
        }
    }

    public void insertOrUpdateReportCursorInfo(AckLog ackLog) {
        long value = insertCursor(ackLog);
        if (value < 0) {
            // Long.valueOf boxes the report cursor, so Java picks the Long overload of
            // upsertCursor instead of the primitive long one used for the server cursor.
            upsertCursor(ackLog.did, ackLog.uid, ackLog.syncId, ackLog.bucket, Long.valueOf(ackLog.reportCursor));
        }
    }

    public void insertSyncLogAndAck(AckLog ackLog, SyncLog... syncLogs) {
        insertSyncLogs(syncLogs);
        insertOrUpdateServerCursor(ackLog);
    }

    public boolean updateSnapshotAndDeleteSyncLog(Snapshot snapshot, SyncLog[] syncLogs) {
        // && short-circuits: if the snapshot write returns 0 or less, deleteSyncLog is never
        // called and the result is false.
        boolean result = insertOrReplaceSnapshot(snapshot) > 0 && deleteSyncLog(syncLogs) > 0;
        // The client cursor moves to the snapshot cursor whatever result holds, even when the
        // snapshot write or the log delete reported nothing done.
        updateClientCursor(snapshot.syncId, snapshot.cursor);
        return result;
    }
}
