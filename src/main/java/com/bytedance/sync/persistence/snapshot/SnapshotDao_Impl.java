/*
 * Reads and deletes rows of the t_snapshot table through a Room database and maps each row into a
 * Snapshot. The delete reuses one shared prepared statement inside a transaction. Each query
 * acquires a pooled RoomSQLiteQuery, binds its arguments in order starting at index 1, and reads
 * the cursor by column name. It releases both the cursor and the statement in finally. On every
 * row, the integer bucket and data_type columns pass through BucketConverter and
 * DataTypeConverter. All three queries repeat the same row-to-Snapshot mapping, so a column change
 * must be made in each of them.
 */
package com.bytedance.sync.persistence.snapshot;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bytedance.sync.persistence.converter.BucketConverter;
import com.bytedance.sync.persistence.converter.DataTypeConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class SnapshotDao_Impl implements SnapshotDao {
  private final RoomDatabase __db;

  // Handed out through acquire and release, so repeated deletes can reuse one compiled DELETE
  // statement instead of preparing it on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncId;

  public SnapshotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL when the statement is first needed; its single placeholder is
    // bound on each call to deleteSyncId.
    this.__preparedStmtOfDeleteSyncId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_snapshot WHERE sync_id == ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteSyncId(long sync_id) {
    // Every acquire must be paired with a release, which happens in finally below, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncId.acquire();
    int _argIndex = 1;
    // If an exception skips setTransactionSuccessful, endTransaction rolls the delete back instead
    // of committing it.
    __db.beginTransaction();
    try {
      _stmt.bindLong(_argIndex, sync_id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Commits when setTransactionSuccessful ran and rolls back otherwise; only after that is the
      // statement handed back to the shared holder.
      __db.endTransaction();
      __preparedStmtOfDeleteSyncId.release(_stmt);
    }
  }

  @Override
  public Snapshot querySnapshot(long sync_id, long business_id) {
    // Only the first matching row is read below, so any further rows with the same sync_id and
    // business_id pair are ignored.
    final String _sql = "SELECT * FROM t_snapshot WHERE sync_id == ? AND business_id = ? ";
    // The 2 is the number of bind arguments; the query object comes from a pool and must be
    // released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sync_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, business_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is absent.
      final int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
      final int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("business_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      // The Snapshot field named cursor is stored in the sync_cursor column.
      final int _cursorIndexOfCursor = _cursor.getColumnIndexOrThrow("sync_cursor");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfNotified = _cursor.getColumnIndexOrThrow("notified");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("data_type");
      final int _cursorIndexOfTs = _cursor.getColumnIndexOrThrow("ts");
      final Snapshot _result;
      // moveToFirst is false on an empty result, so a missing pair yields null rather than an
      // exception, and callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new Snapshot();
        _result.syncId = _cursor.getLong(_cursorIndexOfSyncId);
        _result.businessId = _cursor.getLong(_cursorIndexOfBusinessId);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.did = _cursor.getString(_cursorIndexOfDid);
        _result.cursor = _cursor.getLong(_cursorIndexOfCursor);
        _result.data = _cursor.getBlob(_cursorIndexOfData);
        _result.notified = _cursor.getLong(_cursorIndexOfNotified);
        // bucket and data_type are stored as integers and turned back into their enum types by the
        // converters.
        _result.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
        _result.dataType = DataTypeConverter.revertDate(_cursor.getInt(_cursorIndexOfDataType));
        _result.ts = _cursor.getLong(_cursorIndexOfTs);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both cleanup calls run even when reading throws: the cursor is closed first, then the
      // query object goes back to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Snapshot> queryNotNotifiedSnapshots() {
    // Selects rows whose notified value differs from sync_cursor, such as notified 5 with
    // sync_cursor 7; rows where both are 7 are skipped. A NULL in either column makes the
    // comparison NULL, so those rows are skipped too.
    final String _sql = "SELECT * FROM t_snapshot WHERE notified != sync_cursor";
    // Zero bind arguments, because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
      final int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("business_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfCursor = _cursor.getColumnIndexOrThrow("sync_cursor");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfNotified = _cursor.getColumnIndexOrThrow("notified");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("data_type");
      final int _cursorIndexOfTs = _cursor.getColumnIndexOrThrow("ts");
      // getCount sizes the list up front; a query with no matching rows returns an empty list, not
      // null.
      final List<Snapshot> _result = new ArrayList<Snapshot>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final Snapshot _item;
        _item = new Snapshot();
        _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
        _item.businessId = _cursor.getLong(_cursorIndexOfBusinessId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.did = _cursor.getString(_cursorIndexOfDid);
        _item.cursor = _cursor.getLong(_cursorIndexOfCursor);
        _item.data = _cursor.getBlob(_cursorIndexOfData);
        _item.notified = _cursor.getLong(_cursorIndexOfNotified);
        _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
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

  @Override
  public List<Snapshot> querySnapshot(long business_id) {
    // Unlike the two-argument querySnapshot, this returns every row for the business, across all
    // sync ids.
    final String _sql = "SELECT * FROM t_snapshot WHERE business_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, business_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSyncId = _cursor.getColumnIndexOrThrow("sync_id");
      final int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("business_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDid = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfCursor = _cursor.getColumnIndexOrThrow("sync_cursor");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfNotified = _cursor.getColumnIndexOrThrow("notified");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("data_type");
      final int _cursorIndexOfTs = _cursor.getColumnIndexOrThrow("ts");
      // The row mapping below must stay the same, field for field, as in the other two queries.
      final List<Snapshot> _result = new ArrayList<Snapshot>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Snapshot _item;
        _item = new Snapshot();
        _item.syncId = _cursor.getLong(_cursorIndexOfSyncId);
        _item.businessId = _cursor.getLong(_cursorIndexOfBusinessId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.did = _cursor.getString(_cursorIndexOfDid);
        _item.cursor = _cursor.getLong(_cursorIndexOfCursor);
        _item.data = _cursor.getBlob(_cursorIndexOfData);
        _item.notified = _cursor.getLong(_cursorIndexOfNotified);
        _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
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
}
