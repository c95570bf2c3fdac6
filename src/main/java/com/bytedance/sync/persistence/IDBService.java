/*
 * Declares the persistence operations used by the sync code, grouped into queries, updates and
 * deletes over business records, snapshots, sync logs, cursor records and upload items. Most
 * methods list android.database.SQLException in their throws clause; since that class is
 * unchecked, callers are not forced to catch it.
 */
package com.bytedance.sync.persistence;

import android.database.SQLException;

import com.bytedance.sync.model.StartUpData;
import com.bytedance.sync.persistence.business.BusinessDB;
import com.bytedance.sync.persistence.intermediate.AckLog;
import com.bytedance.sync.persistence.intermediate.SyncLog;
import com.bytedance.sync.persistence.snapshot.Snapshot;
import com.bytedance.sync.persistence.upload.UploadItem;
import com.bytedance.sync.protocal.Bucket;
import com.ss.android.ug.bus.IUgBusService;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The entity types in these signatures match tables checked in AppDatabase_Impl: BusinessDB to
 * t_business, Snapshot to t_snapshot, SyncLog to t_synclog, AckLog to t_cursor and UploadItem to
 * t_upload_synclog.
 */
public interface IDBService extends IUgBusService {

    void deleteMsgWhichBusinessNotExist() throws SQLException;

    /*************
     *    query
     *************/

    List<BusinessDB> queryBusinessInfo(Set<Long> allBusiness) throws SQLException;

    List<Snapshot> querySnapshot(long syncId);

    List<Snapshot> querySnapshot() throws SQLException;

    /**
     * Looks up one snapshot by sync id and business id, the two columns that together form the
     * primary key of t_snapshot.
     */
    Snapshot querySnapshot(long syncId, long business) throws SQLException;

    List<SyncLog> querySyncLogWithSyncId(long syncId, int bizId, int limit) throws SQLException;

    List<UploadItem> queryUploadMsgByDeviceInfo(Bucket bucket, String did, int limit) throws SQLException;

    List<UploadItem> queryUploadMsgByDeviceInfo(Bucket bucket, String did, String uid, int limit) throws SQLException;

    List<UploadItem> queryDistributeMsgs(long nextSyncId, int limit) throws SQLException;

    List<SyncLog> queryOneByOneSyncLog(String did, String uid, long currentSyncId) throws SQLException;

    AckLog queryCursorWithDid(Bucket bucket, String did, String uid);

    AckLog queryLocalCursor(String did) throws SQLException;

    Collection<StartUpData> queryCurrentSyncIdAndCursor(String did, String uid) throws SQLException;


    /*************
     *    update
     *************/

    void changeSnapshotToNotified(Snapshot snapshot);

    void bindUploadSyncId(AckLog ackLog, BusinessDB[] businessDB) throws SQLException;

    void updateClientCursor(long did, long lastCursor) throws SQLException;

    /**
     * Receives an array of downloaded sync logs together with one AckLog cursor record in a single
     * call.
     */
    void insertSyncLogAndAck(SyncLog[] downSyncLogs, AckLog ackLog) throws SQLException;

    void insertUploadPayload(UploadItem uploadItem) throws SQLException;

    /***************
     * delete
     ***************/

    boolean updateUploadCursor(List<UploadItem> deleteList, AckLog ackLog);

    void deleteUploadData(long did, long cursor) throws SQLException;


    boolean deleteSyncLog(SyncLog log);

    boolean updateSnapshotAndDeleteSyncLog(Snapshot snapshot, SyncLog log);

    /**
     * Array overload of the previous method; unlike the single-log form, it lists SQLException in
     * its throws clause.
     */
    boolean updateSnapshotAndDeleteSyncLog(Snapshot snapshot, SyncLog[] logs) throws SQLException;

    boolean clearDownloadSyncId(long sysncId);


}
