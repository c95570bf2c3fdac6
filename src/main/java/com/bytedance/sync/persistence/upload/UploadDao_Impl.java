/*
 * Implements the upload-log access methods over one RoomDatabase. Writes run in an explicit
 * transaction: the insert and update adapters bind every UploadItem field in column order, and the
 * two fixed deletes are compiled once, borrowed per call with acquire and handed back with
 * release. Reads borrow a pooled RoomSQLiteQuery, bind arguments by position, walk the Cursor and
 * build one UploadItem per row, mapping the bucket column through BucketConverter in both
 * directions. Cursors and pooled queries are released in finally blocks, so a failing read still
 * frees them.
 */
package com.bytedance.sync.persistence.upload;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bytedance.sync.persistence.converter.BucketConverter;
import com.bytedance.sync.protocal.Bucket;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class UploadDao_Impl implements UploadDao {
    // Database that all adapters and statements below are bound to; its transaction calls wrap
    // every write method.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfUploadItem;
    // Binds the UPDATE OR REPLACE statement keyed by id, run once per item by update.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUploadItem;
    // Reusable compiled statements for the two fixed deletes; each call acquires one and must
    // release it in finally so later calls can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAckData;
    private final SharedSQLiteStatement __preparedStmtOfDeleteMsgWhichBusinessNotExist;

    public UploadDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUploadItem = new EntityInsertionAdapter<UploadItem>(__db) {
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next row id; a
                // nonzero id is stored as given and, if that id already exists, ABORT makes the
                // insert fail with a constraint error.
                return "INSERT OR ABORT INTO `t_upload_synclog`(`id`,`business_id`,`sync_id`,`cursor`,`data`,`did`,`uid`,`bucket`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            // Binding positions must match the column list: 1 to 8 are id, business_id, sync_id,
            // cursor, data, did, uid, bucket. Null data, did or uid is bound as SQL NULL.
            public void bind(SupportSQLiteStatement stmt, UploadItem value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.businessId);
                stmt.bindLong(3, value.syncId);
                stmt.bindLong(4, value.cursor);
                if (value.data == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindBlob(5, value.data);
                }

                if (value.did == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.did);
                }

                if (value.uid == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.uid);
                }

                // The bucket is stored as the number BucketConverter.converterDate returns for it.
                stmt.bindLong(8, BucketConverter.converterDate(value.bucket));
            }
        };
        this.__updateAdapterOfUploadItem = new EntityDeletionOrUpdateAdapter<UploadItem>(__db) {
            public String createQuery() {
                // Every column including id is rewritten, and the ninth argument selects the row
                // by id; an item whose id matches no row changes nothing.
                return "UPDATE OR REPLACE `t_upload_synclog` SET `id` = ?,`business_id` = ?,`sync_id` = ?,`cursor` = ?,`data` = ?,`did` = ?,`uid` = ?,`bucket` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, UploadItem value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.businessId);
                stmt.bindLong(3, value.syncId);
                stmt.bindLong(4, value.cursor);
                if (value.data == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindBlob(5, value.data);
                }

                if (value.did == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.did);
                }

                if (value.uid == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.uid);
                }

                stmt.bindLong(8, BucketConverter.converterDate(value.bucket));
                // Position 9 feeds the WHERE clause, so the row is matched by the id the item
                // already carries.
                stmt.bindLong(9, value.id);
            }
        };
        this.__preparedStmtOfDeleteAckData = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                String _query = "DELETE FROM t_upload_synclog WHERE sync_id = ? AND cursor > 0 AND cursor <=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteMsgWhichBusinessNotExist = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // An empty t_business makes NOT IN true for every row and deletes them all; a NULL
                // business_id in t_business makes NOT IN yield NULL and nothing is deleted.
                String _query = "DELETE FROM t_upload_synclog WHERE t_upload_synclog.business_id not in (SELECT distinct business_id from t_business) ";
                return _query;
            }
        };
    }

    // If the insert throws, endTransaction runs without setTransactionSuccessful, so the
    // transaction rolls back and the exception reaches the caller.
    public void insert(UploadItem uploadItem) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfUploadItem.insert(uploadItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    // Updates all items in one transaction and returns the total rows changed; an empty list
    // returns 0, and a failure on any item rolls back the whole batch.
    public int update(List<UploadItem> items) {
        this.__db.beginTransaction();

        int _total;
        try {
            // handleMultiple executes the statement once per item and sums the affected row
            // counts.
            _total = this.__updateAdapterOfUploadItem.handleMultiple(items) + 0;
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return _total;
    }

    // An ack_id at or below 0 deletes nothing, since the cursor must also exceed 0.
    public void deleteAckData(long syncId, long ack_id) {
        // Acquired before the transaction starts and released only after endTransaction, in
        // finally, so the statement is freed even when execution throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAckData.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.bindLong(1, syncId);
            _stmt.bindLong(2, ack_id);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAckData.release(_stmt);
        }

    }

    public void deleteMsgWhichBusinessNotExist() {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteMsgWhichBusinessNotExist.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteMsgWhichBusinessNotExist.release(_stmt);
        }

    }

    // Returns up to count rows whose cursor is 0 or less, lowest id first; count 0 gives an empty
    // list and a negative count lets SQLite return every match.
    public List<UploadItem> queryMsgs(int count) {
        String _sql = "SELECT * FROM t_upload_synclog WHERE cursor <= 0 ORDER BY id ASC LIMIT ?";
        // Borrows a pooled query sized for one argument; the release in finally returns it to the
        // pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, count);
        // Reads run without an explicit transaction, unlike the write methods.
        Cursor _cursor = this.__db.query(_statement);

        UploadItem _item;
        List _result;
        try {
            // Column indexes are looked up once by name before iterating; a missing column throws
            // instead of reading the wrong field.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("business_id");
            int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
            int _cursorIndexOfCursor = _cursor.getColumnIndexOrThrow("cursor");
            int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
            // getCount sizes the list to the rows returned, at most count.
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                _item = new UploadItem();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.businessId = _cursor.getLong(_cursorIndexOfBusinessId);
                _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
                _item.cursor = _cursor.getLong(_cursorIndexOfCursor);
                // getBlob and getString return null for SQL NULL, so data, did and uid may be null
                // on read.
                _item.data = _cursor.getBlob(_cursorIndexOfData);
                _item.did = _cursor.getString(_cursorIndexOfDid);
                _item.uid = _cursor.getString(_cursorIndexOfUid);
                // The stored number is read as an int and turned back into a Bucket by
                // BucketConverter.revertDate.
                _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
                _result.add(_item);
            }
        } finally {
            // Runs even if a column lookup throws, so neither the cursor nor the pooled query is
            // left open.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    // Returns up to count rows of syncId with cursor above 0, smallest cursor first; its SQL
    // differs from queryDistributeMsgs only in letter case.
    public List<UploadItem> queryDistributeMsgsWithSyncId(long syncId, int count) {
        String _sql = "SELECT * FROM t_upload_synclog WHERE cursor > 0 AND sync_id=? ORDER BY cursor ASC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, syncId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, count);
        Cursor _cursor = this.__db.query(_statement);

        UploadItem _item;
        List _result;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("business_id");
            int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
            int _cursorIndexOfCursor = _cursor.getColumnIndexOrThrow("cursor");
            int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                _item = new UploadItem();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.businessId = _cursor.getLong(_cursorIndexOfBusinessId);
                _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
                _item.cursor = _cursor.getLong(_cursorIndexOfCursor);
                _item.data = _cursor.getBlob(_cursorIndexOfData);
                _item.did = _cursor.getString(_cursorIndexOfDid);
                _item.uid = _cursor.getString(_cursorIndexOfUid);
                _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    // Rows with cursor 0 or less are excluded here; they are read only by queryMsgs and the
    // device-info queries.
    public List<UploadItem> queryDistributeMsgs(long syncId, int count) {
        String _sql = "SELECT * FROM t_upload_synclog WHERE cursor > 0 and sync_id=? ORDER BY cursor ASC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, syncId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, count);
        Cursor _cursor = this.__db.query(_statement);

        UploadItem _item;
        List _result;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("business_id");
            int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
            int _cursorIndexOfCursor = _cursor.getColumnIndexOrThrow("cursor");
            int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                _item = new UploadItem();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.businessId = _cursor.getLong(_cursorIndexOfBusinessId);
                _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
                _item.cursor = _cursor.getLong(_cursorIndexOfCursor);
                _item.data = _cursor.getBlob(_cursorIndexOfData);
                _item.did = _cursor.getString(_cursorIndexOfDid);
                _item.uid = _cursor.getString(_cursorIndexOfUid);
                _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    // Returns up to count rows with cursor at or below 0 for this device and user whose business
    // id is registered in t_business under the given bucket, lowest id first.
    public List<UploadItem> queryUploadMsgByDeviceInfo(Bucket bucket, String did, String uid, int count) {
        String _sql = "SELECT * FROM t_upload_synclog WHERE cursor <= 0 and did = ? and uid = ? and business_id in (SELECT distinct business_id from t_business where bucket=?) ORDER BY id ASC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // A null did or uid binds SQL NULL, and did = NULL is never true in SQL, so the result is
        // then an empty list.
        if (did == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, did);
        }

        _argIndex = 2;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }

        _argIndex = 3;
        // The bucket is bound as the same number the adapters store, so the subquery compares
        // values of one form.
        _statement.bindLong(_argIndex, BucketConverter.converterDate(bucket));
        _argIndex = 4;
        _statement.bindLong(_argIndex, count);
        Cursor _cursor = this.__db.query(_statement);

        UploadItem _item;
        List _result;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("business_id");
            int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
            int _cursorIndexOfCursor = _cursor.getColumnIndexOrThrow("cursor");
            int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                _item = new UploadItem();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.businessId = _cursor.getLong(_cursorIndexOfBusinessId);
                _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
                _item.cursor = _cursor.getLong(_cursorIndexOfCursor);
                _item.data = _cursor.getBlob(_cursorIndexOfData);
                _item.did = _cursor.getString(_cursorIndexOfDid);
                _item.uid = _cursor.getString(_cursorIndexOfUid);
                _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    // Same as the four-argument overload without the uid filter, so rows of every uid for this
    // device are returned.
    public List<UploadItem> queryUploadMsgByDeviceInfo(Bucket bucket, String did, int count) {
        String _sql = "SELECT * FROM t_upload_synclog WHERE cursor <= 0 and did = ? and business_id in (SELECT distinct business_id from t_business where bucket=?) ORDER BY id ASC LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // As above, a null did matches no row.
        if (did == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, did);
        }

        _argIndex = 2;
        _statement.bindLong(_argIndex, BucketConverter.converterDate(bucket));
        _argIndex = 3;
        _statement.bindLong(_argIndex, count);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("business_id");
            int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
            int _cursorIndexOfCursor = _cursor.getColumnIndexOrThrow("cursor");
            int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
            // Here the list is built and returned inside try; finally still closes the cursor and
            // releases the query before the value leaves.
            List _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                UploadItem _item = new UploadItem();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.businessId = _cursor.getLong(_cursorIndexOfBusinessId);
                _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
                _item.cursor = _cursor.getLong(_cursorIndexOfCursor);
                _item.data = _cursor.getBlob(_cursorIndexOfData);
                _item.did = _cursor.getString(_cursorIndexOfDid);
                _item.uid = _cursor.getString(_cursorIndexOfUid);
                _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
