/*
 * Implements BusinessDao against the Room database, building each SQL statement and binding entity
 * fields to its placeholders. Each write runs inside a begin, setTransactionSuccessful, end block,
 * so an exception skips the success mark and the write is rolled back. Reads map each cursor row
 * back to a BusinessDB, turning stored integers into Bucket and ConsumeType through the
 * converters. They close the cursor and release the query in finally.
 */
package com.bytedance.sync.persistence.business;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bytedance.sync.persistence.converter.BucketConverter;
import com.bytedance.sync.persistence.converter.ConsumeTypeConverter;

import java.util.ArrayList;
import java.util.List;

public class BusinessDao_Impl implements BusinessDao {
  /**
   * The database that every method uses for its transactions and queries.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBusinessDB;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBusinessDB;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByBusinessId;

  public BusinessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bound by position in the order the column list names them: business_id, bucket,
    // consume_type. The enums are stored as numbers through the converters, and OR REPLACE
    // overwrites any row with the same business_id.
    this.__insertionAdapterOfBusinessDB = new EntityInsertionAdapter<BusinessDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `t_business`(`business_id`,`bucket`,`consume_type`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessDB value) {
        stmt.bindLong(1, value.businessId);
        stmt.bindLong(2, BucketConverter.converterDate(value.bucket));
        stmt.bindLong(3, ConsumeTypeConverter.converterDate(value.consumeType));
      }
    };
    // Deletes match on the primary key alone, so only the businessId of the passed entity matters.
    this.__deletionAdapterOfBusinessDB = new EntityDeletionOrUpdateAdapter<BusinessDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_business` WHERE `business_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessDB value) {
        stmt.bindLong(1, value.businessId);
      }
    };
    // Acquired and released around each call so the compiled statement can be reused.
    this.__preparedStmtOfDeleteByBusinessId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_business WHERE business_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertOrUpdate(BusinessDB... businessDBS) {
    // All entities of one call are written in a single transaction; if any row fails, none of them
    // are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBusinessDB.insert(businessDBS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BusinessDB businessDB) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBusinessDB.handle(businessDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByBusinessId(String businessId) {
    // The statement is taken from the shared pool before the transaction starts and is returned in
    // finally after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBusinessId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds SQL NULL, and business_id = NULL matches no row, so nothing is deleted.
      if (businessId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, businessId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByBusinessId.release(_stmt);
    }
  }

  @Override
  public List<BusinessDB> getAll() {
    final String _sql = "SELECT * FROM t_business";
    // Zero arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop, and the lookup throws if the result
      // lacks a column.
      final int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("business_id");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfConsumeType = _cursor.getColumnIndexOrThrow("consume_type");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<BusinessDB> _result = new ArrayList<BusinessDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BusinessDB _item;
        _item = new BusinessDB();
        _item.businessId = _cursor.getLong(_cursorIndexOfBusinessId);
        // Stored integers are turned back into enums by the converter that wrote them.
        _item.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
        _item.consumeType = ConsumeTypeConverter.revertDate(_cursor.getInt(_cursorIndexOfConsumeType));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BusinessDB> loadAllByIds(Long[] businessIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM t_business WHERE business_id IN (");
    final int _inputSize = businessIds.length;
    // One placeholder per array element, so three ids give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite binding indices start at 1.
    int _argIndex = 1;
    for (Long _item : businessIds) {
      // A null element binds NULL, which matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBusinessId = _cursor.getColumnIndexOrThrow("business_id");
      final int _cursorIndexOfBucket = _cursor.getColumnIndexOrThrow("bucket");
      final int _cursorIndexOfConsumeType = _cursor.getColumnIndexOrThrow("consume_type");
      // Duplicate ids still return each matching row once, since the IN list only filters.
      final List<BusinessDB> _result = new ArrayList<BusinessDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BusinessDB _item_1;
        _item_1 = new BusinessDB();
        _item_1.businessId = _cursor.getLong(_cursorIndexOfBusinessId);
        _item_1.bucket = BucketConverter.revertDate(_cursor.getInt(_cursorIndexOfBucket));
        _item_1.consumeType = ConsumeTypeConverter.revertDate(_cursor.getInt(_cursorIndexOfConsumeType));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
