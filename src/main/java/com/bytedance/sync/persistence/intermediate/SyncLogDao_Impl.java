/*
 * Stores sync data in three SQLite tables through Room: t_synclog holds individual sync log
 * payloads, t_cursor holds a progress row per sync id with server, client and report cursors, and
 * t_snapshot holds snapshot rows. Each write runs in its own transaction on the shared
 * RoomDatabase. The two compound operations run the parent class's logic inside one transaction,
 * so all of their steps commit or roll back together. Reads bind a pooled Room query, look up
 * column positions once, then copy each row into a new entity, turning the bucket, consume type,
 * status and data type columns back into their types through the converter classes. Update
 * statements are reusable prepared statements that are acquired before binding and released after
 * each use.
 */
package com.bytedance.sync.persistence.intermediate;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bytedance.sync.persistence.converter.BucketConverter;
import com.bytedance.sync.persistence.converter.ConsumeTypeConverter;
import com.bytedance.sync.persistence.converter.DataTypeConverter;
import com.bytedance.sync.persistence.converter.StatusConverter;
import com.bytedance.sync.persistence.snapshot.Snapshot;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.ConsumeType;

import java.util.ArrayList;
import java.util.List;

public class SyncLogDao_Impl extends SyncLogDao {

  /**
   * Database shared by every adapter and prepared statement built in the constructor; each method
   * opens its transaction or query on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSyncLog;

  private final EntityInsertionAdapter __insertionAdapterOfAckLog;

  private final EntityInsertionAdapter __insertionAdapterOfSnapshot;

  /**
   * Deletes SyncLog rows matched only by the pair of sync_id and sync_cursor, so the other fields
   * of a passed entity have no effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSyncLog;

  /**
   * Each SharedSQLiteStatement below is compiled once and reused; a caller must acquire it before
   * binding and release it afterwards, which every method here does in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDownloadAckLog;

  private final SharedSQLiteStatement __preparedStmtOfUpdateClientCursor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateServerCursor;

  /**
   * There are two report-cursor statements: this one also rewrites did, uid and bucket, and the
   * next one changes the cursor alone.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReportCursor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReportCursor_1;

  /**
   * Builds all adapters and statements up front; their SQL text comes from createQuery, and
   * argument values are bound separately on each call.
   */
  public SyncLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncLog = new EntityInsertionAdapter<SyncLog>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: when a new row conflicts with an existing one on a unique constraint,
        // the old row is removed and the new one written, so inserting the same log again
        // overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `t_synclog`(`sync_id`,`sync_cursor`,`bucket`,`user_id`,`did`,`business`,`data`,`md5`,`consume_type`,`status`,`data_type`,`ts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncLog value) {
        // Placeholder positions follow the column list in createQuery one to one; reordering
        // either side without the other writes values into the wrong columns.
        stmt.bindLong(1, value.syncId);
        stmt.bindLong(2, value.syncCursor);
        stmt.bindLong(3, BucketConverter.converterDate(value.bucket));
        // Nullable strings and blobs go through bindNull explicitly because the value-binding
        // methods take a non-null argument; primitive fields are bound directly.
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
        if (value.did == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.did);
        }
        stmt.bindLong(6, value.business);
        if (value.data == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.data);
        }
        if (value.md5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.md5);
        }
        // Enum-like fields are stored as integers through the converters and turned back by their
        // revert methods when read, so both directions must keep the same mapping.
        stmt.bindLong(9, ConsumeTypeConverter.converterDate(value.consumeType));
        stmt.bindLong(10, StatusConverter.converterStatus(value.status));
        stmt.bindLong(11, DataTypeConverter.converterDate(value.dataType));
        stmt.bindLong(12, value.ts);
      }
    };
    this.__insertionAdapterOfAckLog = new EntityInsertionAdapter<AckLog>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE keeps an existing t_cursor row when a conflicting one is inserted, so stored
        // cursor progress is not reset by a repeated insert, unlike the replacing SyncLog and
        // Snapshot adapters.
        return "INSERT OR IGNORE INTO `t_cursor`(`sync_id`,`bucket`,`did`,`uid`,`server_cursor`,`client_cursor`,`report_cursor`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AckLog value) {
        stmt.bindLong(1, value.syncId);
        stmt.bindLong(2, BucketConverter.converterDate(value.bucket));
        if (value.did == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.did);
        }
        if (value.uid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uid);
        }
        stmt.bindLong(5, value.serverCursor);
        stmt.bindLong(6, value.clientCursor);
        stmt.bindLong(7, value.reportCursor);
      }
    };
    this.__insertionAdapterOfSnapshot = new EntityInsertionAdapter<Snapshot>(__db) {
      @Override
      public String createQuery() {
        // Snapshots replace on conflict like sync logs, so writing a snapshot again overwrites the
        // stored one.
        return "INSERT OR REPLACE INTO `t_snapshot`(`sync_id`,`business_id`,`user_id`,`did`,`sync_cursor`,`data`,`notified`,`bucket`,`data_type`,`ts`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Snapshot value) {
        stmt.bindLong(1, value.syncId);
        stmt.bindLong(2, value.businessId);
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        if (value.did == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.did);
        }
        // The entity field is named cursor but is written to the sync_cursor column.
        stmt.bindLong(5, value.cursor);
        if (value.data == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.data);
        }
        stmt.bindLong(7, value.notified);
        stmt.bindLong(8, BucketConverter.converterDate(value.bucket));
        stmt.bindLong(9, DataTypeConverter.converterDate(value.dataType));
        stmt.bindLong(10, value.ts);
      }
    };
    this.__deletionAdapterOfSyncLog = new EntityDeletionOrUpdateAdapter<SyncLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_synclog` WHERE `sync_id` = ? AND `sync_cursor` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncLog value) {
        stmt.bindLong(1, value.syncId);
        stmt.bindLong(2, value.syncCursor);
      }
    };
    this.__preparedStmtOfDeleteSyncId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_synclog WHERE sync_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDownloadAckLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No row is removed here: server_cursor and client_cursor are set to 0, while
        // report_cursor, did, uid and bucket keep their values.
        final String _query = "UPDATE t_cursor SET server_cursor = 0,client_cursor = 0 WHERE sync_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClientCursor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The guard client_cursor < ? lets the cursor only move forward: with a stored value of
        // 10, passing 12 updates one row, while passing 8 or 10 updates none.
        final String _query = "UPDATE t_cursor SET client_cursor = ? WHERE sync_id = ? AND client_cursor < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateServerCursor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Update only: when no t_cursor row exists for the sync id, nothing changes and no row is
        // created.
        final String _query = "UPDATE t_cursor SET server_cursor = ?,did=?,uid=?,bucket=? WHERE sync_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReportCursor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the server-cursor statement but writes report_cursor; did, uid and bucket
        // are overwritten as well.
        final String _query = "UPDATE t_cursor SET report_cursor = ?,did=?,uid=?,bucket=? WHERE sync_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReportCursor_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches report_cursor alone, leaving did, uid and bucket as stored.
        final String _query = "UPDATE t_cursor SET report_cursor = ? WHERE sync_id = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insertSyncLogs(SyncLog... logs) {
    // Batch insert in one transaction: if any row fails, endTransaction runs without
    // setTransactionSuccessful and every row of this call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSyncLog.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the new row id. When OR IGNORE skips the insert because a conflicting row already
   * exists, Android's SQLite insert reports -1, which callers can use to tell that a row was
   * already present.
   */
  @Override
  public long insertCursor(AckLog ackLog) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAckLog.insertAndReturnId(ackLog);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id of the written snapshot; the insert and its success mark share one
   * transaction, so a failure leaves the table as it was.
   */
  @Override
  public long insertOrReplaceSnapshot(Snapshot snapshot) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSnapshot.insertAndReturnId(snapshot);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the delete once per entity and adds up the affected rows, so the result
   * counts only rows actually found; an entity with no matching row adds 0 and an empty array
   * returns 0.
   */
  @Override
  public int deleteSyncLog(SyncLog[] logs) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfSyncLog.handleMultiple(logs);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent class's combined ack and log writes inside one transaction. The inner insert
   * methods begin nested transactions that join this one, so nothing is committed until this outer
   * transaction ends successfully.
   */
  @Override
  public void insertSyncLogAndAck(AckLog ack, SyncLog... payloadList) {
    __db.beginTransaction();
    try {
      super.insertSyncLogAndAck(ack, payloadList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same wrapping for the snapshot update and log deletion: the boolean comes from the parent
   * logic, and an exception thrown there rolls back both the snapshot write and the deletions.
   */
  @Override
  public boolean updateSnapshotAndDeleteSyncLog(Snapshot snapshot, SyncLog[] mergeLogs) {
    __db.beginTransaction();
    try {
      boolean _result = super.updateSnapshotAndDeleteSyncLog(snapshot, mergeLogs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSyncId(long syncId) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, syncId);
      // Removes every t_synclog row for this sync id; t_cursor and t_snapshot rows are left as
      // they are.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSyncId.release(_stmt);
    }
  }

  @Override
  public void deleteDownloadAckLog(long syncId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadAckLog.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, syncId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadAckLog.release(_stmt);
    }
  }

  /**
   * Returns the number of updated rows; 0 means either that no row exists for the sync id or that
   * the stored cursor is already at or past clientCursor.
   */
  @Override
  public long updateClientCursor(long syncId, long clientCursor) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClientCursor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // clientCursor is bound twice, once as the new value and once in the guard, to match the
      // three placeholders in order.
      _stmt.bindLong(_argIndex, clientCursor);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, syncId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, clientCursor);
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClientCursor.release(_stmt);
    }
  }

  /**
   * The overloads differ only by long versus Long: a primitive long argument selects this
   * server-cursor version, and a boxed Long selects the report-cursor one.
   */
  @Override
  protected void upsertCursor(String did, String uid, long syncId, Bucket bucket, long serverCursor) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerCursor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, serverCursor);
      _argIndex = 2;
      if (did == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, did);
      }
      _argIndex = 3;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, BucketConverter.converterDate(bucket));
      _argIndex = 5;
      _stmt.bindLong(_argIndex, syncId);
      // The affected-row count is discarded, so a caller cannot tell from this method whether any
      // row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateServerCursor.release(_stmt);
    }
  }

  /**
   * A null reportCursor is written as SQL NULL into report_cursor; did, uid and bucket are
   * replaced in the same statement.
   */
  @Override
  protected void upsertCursor(String did, String uid, long syncId, Bucket bucket, Long reportCursor) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReportCursor.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (reportCursor == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, reportCursor);
      }
      _argIndex = 2;
      if (did == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, did);
      }
      _argIndex = 3;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, BucketConverter.converterDate(bucket));
      _argIndex = 5;
      _stmt.bindLong(_argIndex, syncId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReportCursor.release(_stmt);
    }
  }

  /**
   * Unlike the protected report overload, this keeps the row's did, uid and bucket; like it, it
   * creates no row when the sync id is absent.
   */
  @Override
  public void updateReportCursor(long syncId, long reportCursor) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReportCursor_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, reportCursor);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, syncId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReportCursor_1.release(_stmt);
    }
  }

  /**
   * The argument is bound as the LIMIT, not as an offset: from = 50 returns the first 50 rows by
   * ascending sync_cursor across all sync ids, and a negative value means no limit in SQLite.
   */
  @Override
  public List<SyncLog> getAllSyncLog(int from) {
    final String _sql = "SELECT * FROM t_synclog ORDER BY sync_cursor ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    // The query runs without an explicit transaction; the finally block closes the cursor and
    // returns the query object to Room's pool even if reading fails.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if the
      // result lacks a column instead of reading from a wrong index.
      final int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
      final int _cursorIndexOfSyncCursor = _cursor.getColumnIndexOrThrow("sync_cursor");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfBusiness = _cursor.getColumnIndexOrThrow("business");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfConsumeType = _cursor.getColumnIndexOrThrow("consume_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("data_type");
      final int _cursorIndexOfTs = _cursor.getColumnIndexOrThrow("ts");
      // getCount sizes the list to the number of rows, and an empty result gives an empty list,
      // never null.
      final List<SyncLog> _result = new ArrayList<SyncLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SyncLog _item;
        _item = new SyncLog();
        _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
        _item.syncCursor = _cursor.getLong(_cursorIndexOfSyncCursor);
        // Stored integers go back through the converters; string and blob columns holding NULL are
        // read back as null.
        _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.did = _cursor.getString(_cursorIndexOfDid);
        _item.business = _cursor.getLong(_cursorIndexOfBusiness);
        _item.data = _cursor.getBlob(_cursorIndexOfData);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.consumeType = ConsumeTypeConverter.revertDate(_cursor.getInt(_cursorIndexOfConsumeType));
        _item.status = StatusConverter.revertStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.dataType = DataTypeConverter.revertDate(_cursor.getInt(_cursorIndexOfDataType));
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rows are ordered by business first, then by sync_cursor, and offset counts rows to skip:
   * offset = 20 with limit = 10 returns rows 21 to 30 of that order.
   */
  @Override
  public List<SyncLog> querySyncLogWithSyncId(long syncId, int offset, int limit) {
    final String _sql = "SELECT * FROM t_synclog WHERE sync_id = ? ORDER BY business, sync_cursor ASC LIMIT ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, syncId);
    _argIndex = 2;
    // Bind order follows the placeholders, limit before offset, which is the reverse of the
    // parameter order.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
      final int _cursorIndexOfSyncCursor = _cursor.getColumnIndexOrThrow("sync_cursor");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfBusiness = _cursor.getColumnIndexOrThrow("business");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfConsumeType = _cursor.getColumnIndexOrThrow("consume_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("data_type");
      final int _cursorIndexOfTs = _cursor.getColumnIndexOrThrow("ts");
      final List<SyncLog> _result = new ArrayList<SyncLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SyncLog _item;
        _item = new SyncLog();
        _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
        _item.syncCursor = _cursor.getLong(_cursorIndexOfSyncCursor);
        _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.did = _cursor.getString(_cursorIndexOfDid);
        _item.business = _cursor.getLong(_cursorIndexOfBusiness);
        _item.data = _cursor.getBlob(_cursorIndexOfData);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.consumeType = ConsumeTypeConverter.revertDate(_cursor.getInt(_cursorIndexOfConsumeType));
        _item.status = StatusConverter.revertStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.dataType = DataTypeConverter.revertDate(_cursor.getInt(_cursorIndexOfDataType));
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Equality with a bound NULL is never true in SQL, so a null did or userId returns an empty list
   * rather than the rows whose column is NULL.
   */
  @Override
  public List<SyncLog> querySyncLogByDidAndBusinessAsc(String did, String userId, long business, ConsumeType consumeType) {
    final String _sql = "SELECT * FROM t_synclog WHERE did=? AND user_id = ? AND business = ? AND consume_type = ? ORDER BY sync_cursor ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (did == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, did);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, business);
    _argIndex = 4;
    // consumeType is turned into its stored integer before the comparison, with the same mapping
    // used when logs are inserted.
    _statement.bindLong(_argIndex, ConsumeTypeConverter.converterDate(consumeType));
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
      final int _cursorIndexOfSyncCursor = _cursor.getColumnIndexOrThrow("sync_cursor");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfBusiness = _cursor.getColumnIndexOrThrow("business");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfConsumeType = _cursor.getColumnIndexOrThrow("consume_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("data_type");
      final int _cursorIndexOfTs = _cursor.getColumnIndexOrThrow("ts");
      final List<SyncLog> _result = new ArrayList<SyncLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SyncLog _item;
        _item = new SyncLog();
        _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
        _item.syncCursor = _cursor.getLong(_cursorIndexOfSyncCursor);
        _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.did = _cursor.getString(_cursorIndexOfDid);
        _item.business = _cursor.getLong(_cursorIndexOfBusiness);
        _item.data = _cursor.getBlob(_cursorIndexOfData);
        _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        _item.consumeType = ConsumeTypeConverter.revertDate(_cursor.getInt(_cursorIndexOfConsumeType));
        _item.status = StatusConverter.revertStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.dataType = DataTypeConverter.revertDate(_cursor.getInt(_cursorIndexOfDataType));
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first matching row, or null when there is none; syncId arrives as a string and is
   * bound as text against the sync_id column.
   */
  @Override
  public AckLog queryCursorLog(String syncId) {
    final String _sql = "SELECT * FROM t_cursor WHERE sync_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (syncId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, syncId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfServerCursor = _cursor.getColumnIndexOrThrow("server_cursor");
      final int _cursorIndexOfClientCursor = _cursor.getColumnIndexOrThrow("client_cursor");
      final int _cursorIndexOfReportCursor = _cursor.getColumnIndexOrThrow("report_cursor");
      final AckLog _result;
      // Only the first row is read; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new AckLog();
        _result.syncId = _cursor.getLong(_cursorIndexOfSyncId);
        _result.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
        _result.did = _cursor.getString(_cursorIndexOfDid);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.serverCursor = _cursor.getLong(_cursorIndexOfServerCursor);
        _result.clientCursor = _cursor.getLong(_cursorIndexOfClientCursor);
        _result.reportCursor = _cursor.getLong(_cursorIndexOfReportCursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Collects every cursor row with this device id into a list; a null did matches nothing and
   * gives an empty list.
   */
  @Override
  public List<AckLog> queryCursorByDid(String did) {
    final String _sql = "SELECT * FROM t_cursor WHERE did == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (did == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, did);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfServerCursor = _cursor.getColumnIndexOrThrow("server_cursor");
      final int _cursorIndexOfClientCursor = _cursor.getColumnIndexOrThrow("client_cursor");
      final int _cursorIndexOfReportCursor = _cursor.getColumnIndexOrThrow("report_cursor");
      final List<AckLog> _result = new ArrayList<AckLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AckLog _item;
        _item = new AckLog();
        _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
        _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
        _item.did = _cursor.getString(_cursorIndexOfDid);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.serverCursor = _cursor.getLong(_cursorIndexOfServerCursor);
        _item.clientCursor = _cursor.getLong(_cursorIndexOfClientCursor);
        _item.reportCursor = _cursor.getLong(_cursorIndexOfReportCursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the single selected column by position 0; a missing row gives 0, the same value as a
   * stored zero, so callers cannot tell the two apart.
   */
  @Override
  public long queryReportCursor(String syncId) {
    final String _sql = "SELECT report_cursor FROM t_cursor WHERE sync_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (syncId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, syncId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches on bucket, did and uid together; a null did or uid matches no row, and only the first
   * match is returned, or null if none.
   */
  @Override
  public AckLog queryCursorWithDidAndUid(Bucket bucket, String did, String uid) {
    final String _sql = "SELECT * from t_cursor WHERE bucket = ? AND did=? AND uid=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, BucketConverter.converterDate(bucket));
    _argIndex = 2;
    if (did == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, did);
    }
    _argIndex = 3;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfServerCursor = _cursor.getColumnIndexOrThrow("server_cursor");
      final int _cursorIndexOfClientCursor = _cursor.getColumnIndexOrThrow("client_cursor");
      final int _cursorIndexOfReportCursor = _cursor.getColumnIndexOrThrow("report_cursor");
      final AckLog _result;
      if(_cursor.moveToFirst()) {
        _result = new AckLog();
        _result.syncId = _cursor.getLong(_cursorIndexOfSyncId);
        _result.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
        _result.did = _cursor.getString(_cursorIndexOfDid);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.serverCursor = _cursor.getLong(_cursorIndexOfServerCursor);
        _result.clientCursor = _cursor.getLong(_cursorIndexOfClientCursor);
        _result.reportCursor = _cursor.getLong(_cursorIndexOfReportCursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
