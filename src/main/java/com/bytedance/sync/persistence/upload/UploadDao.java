/*
 * Declares the Room access contract for t_upload_synclog: insert and batch update, reads of rows
 * whose cursor is at or below 0 in id order, reads of one sync id's rows with cursor above 0 in
 * cursor order, and deletes of acknowledged rows or rows whose business id has left t_business.
 * Every read is capped by a caller-supplied count.
 */
package com.bytedance.sync.persistence.upload;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.bytedance.sync.protocal.Bucket;

import java.util.List;

@Dao
public interface UploadDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(UploadItem uploadItem);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(List<UploadItem> items);

    /**
     * Deletes only rows of this sync id with cursor in (0, ack_id]; for cursors 3, 5 and 9 with
     * ack_id 5, rows 3 and 5 go and 9 stays, and rows with cursor 0 are never touched.
     */
    @Query("DELETE FROM t_upload_synclog WHERE sync_id = :syncId AND cursor > 0 AND cursor <=:ack_id")
    void deleteAckData(long syncId, long ack_id);

    @Query("DELETE FROM t_upload_synclog WHERE t_upload_synclog.business_id not in (SELECT distinct business_id from t_business) ")
    void deleteMsgWhichBusinessNotExist();

    @Query("SELECT * FROM t_upload_synclog WHERE cursor <= 0 ORDER BY id ASC LIMIT :count")
    List<UploadItem> queryMsgs(int count);

    @Query("SELECT * FROM t_upload_synclog WHERE cursor > 0 AND sync_id=:syncId ORDER BY cursor ASC LIMIT :count")
    List<UploadItem> queryDistributeMsgsWithSyncId(long syncId, int count);

    @Query("SELECT * FROM t_upload_synclog WHERE cursor > 0 and sync_id=:syncId ORDER BY cursor ASC LIMIT :count")
    List<UploadItem> queryDistributeMsgs(long syncId, int count);

    @Query("SELECT * FROM t_upload_synclog WHERE cursor <= 0 and did = :did and uid = :uid and business_id in (" +
            "SELECT distinct business_id from t_business where bucket=:bucket) ORDER BY id ASC LIMIT :count")
    List<UploadItem> queryUploadMsgByDeviceInfo(Bucket bucket, String did, String uid, int count);

    @Query("SELECT * FROM t_upload_synclog WHERE cursor <= 0 and did = :did and business_id in (" +
            "SELECT distinct business_id from t_business where bucket=:bucket) ORDER BY id ASC LIMIT :count")
    List<UploadItem> queryUploadMsgByDeviceInfo(Bucket bucket, String did, int count);
}
