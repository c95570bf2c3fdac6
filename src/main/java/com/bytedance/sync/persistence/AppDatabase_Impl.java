/*
 * Implements the abstract database over SQLite. A RoomOpenHelper delegate creates, drops and
 * checks the five tables t_business, t_snapshot, t_synclog, t_cursor and t_upload_synclog, and the
 * helper it wraps is built from the configuration passed to createOpenHelper. Once the file opens,
 * the delegate stores the handle in mDatabase and starts the invalidation tracker, which watches
 * the same five tables. clearAllTables empties them in one transaction and then compacts the file.
 * Each DAO getter builds its implementation on first use, passing this database to it, and returns
 * that same instance afterwards.
 */
package com.bytedance.sync.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bytedance.sync.persistence.business.BusinessDao;
import com.bytedance.sync.persistence.business.BusinessDao_Impl;
import com.bytedance.sync.persistence.intermediate.SyncLogDao;
import com.bytedance.sync.persistence.intermediate.SyncLogDao_Impl;
import com.bytedance.sync.persistence.snapshot.SnapshotDao;
import com.bytedance.sync.persistence.snapshot.SnapshotDao_Impl;
import com.bytedance.sync.persistence.upload.UploadDao;
import com.bytedance.sync.persistence.upload.UploadDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO fields are volatile so that the unlocked read at the top of each getter sees a fully
   * built instance once another thread has published it inside the synchronized block.
   */
  private volatile BusinessDao _businessDao;

  private volatile SnapshotDao _snapshotDao;

  private volatile SyncLogDao _syncLogDao;

  private volatile UploadDao _uploadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1. RoomOpenHelper calls createAllTables on a new
    // file and validateMigration after migrations have run. When the file opens, it compares the
    // identity hash stored in room_master_table with the first string argument below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // t_business is keyed by business_id alone, so each business has at most one row; bucket
        // and consume_type may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_business` (`business_id` INTEGER NOT NULL, `bucket` INTEGER, `consume_type` INTEGER, PRIMARY KEY(`business_id`))");
        // The composite key (sync_id, business_id) allows one snapshot row per business within a
        // sync id, so a second insert of the same pair hits a key conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_snapshot` (`sync_id` INTEGER NOT NULL, `business_id` INTEGER NOT NULL, `user_id` TEXT, `did` TEXT, `sync_cursor` INTEGER NOT NULL, `data` BLOB, `notified` INTEGER NOT NULL, `bucket` INTEGER, `data_type` INTEGER, `ts` INTEGER NOT NULL, PRIMARY KEY(`sync_id`, `business_id`))");
        // t_synclog is keyed by (sync_id, sync_cursor), so each cursor value can appear only once
        // per sync id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_synclog` (`sync_id` INTEGER NOT NULL, `sync_cursor` INTEGER NOT NULL, `bucket` INTEGER, `user_id` TEXT, `did` TEXT, `business` INTEGER NOT NULL, `data` BLOB, `md5` TEXT, `consume_type` INTEGER, `status` INTEGER, `data_type` INTEGER, `ts` INTEGER NOT NULL, PRIMARY KEY(`sync_id`, `sync_cursor`))");
        // t_cursor holds one row per sync_id, carrying its server, client and report cursors side
        // by side; all three are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cursor` (`sync_id` INTEGER NOT NULL, `bucket` INTEGER, `did` TEXT, `uid` TEXT, `server_cursor` INTEGER NOT NULL, `client_cursor` INTEGER NOT NULL, `report_cursor` INTEGER NOT NULL, PRIMARY KEY(`sync_id`))");
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so ids of deleted
        // upload rows are not reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_upload_synclog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `business_id` INTEGER NOT NULL, `sync_id` INTEGER NOT NULL, `cursor` INTEGER NOT NULL, `data` BLOB, `did` TEXT, `uid` TEXT, `bucket` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single master row instead of failing on its primary key
        // if createAllTables runs against a file that already has it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c9a3517b89cec458f6a2dd46eec677ae\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; the following createAllTables overwrites its row
        // through INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `t_business`");
        _db.execSQL("DROP TABLE IF EXISTS `t_snapshot`");
        _db.execSQL("DROP TABLE IF EXISTS `t_synclog`");
        _db.execSQL("DROP TABLE IF EXISTS `t_cursor`");
        _db.execSQL("DROP TABLE IF EXISTS `t_upload_synclog`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is guarded rather than
        // assumed.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker initialised before the registered
        // callbacks run, so those callbacks can already use the database through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, declared type, not-null flag and primary-key position, where 0
        // means not part of the key; business_id is position 1 because it is the sole key column.
        final HashMap<String, TableInfo.Column> _columnsTBusiness = new HashMap<String, TableInfo.Column>(3);
        _columnsTBusiness.put("business_id", new TableInfo.Column("business_id", "INTEGER", true, 1));
        _columnsTBusiness.put("bucket", new TableInfo.Column("bucket", "INTEGER", false, 0));
        _columnsTBusiness.put("consume_type", new TableInfo.Column("consume_type", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBusiness = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBusiness = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBusiness = new TableInfo("t_business", _columnsTBusiness, _foreignKeysTBusiness, _indicesTBusiness);
        // TableInfo.read reads the schema that is actually on disk, and equals compares columns,
        // foreign keys and indices. Any difference aborts the open, and the exception message
        // carries both descriptions.
        final TableInfo _existingTBusiness = TableInfo.read(_db, "t_business");
        if (! _infoTBusiness.equals(_existingTBusiness)) {
          throw new IllegalStateException("Migration didn't properly handle t_business(com.bytedance.sync.persistence.business.BusinessDB).\n"
                  + " Expected:\n" + _infoTBusiness + "\n"
                  + " Found:\n" + _existingTBusiness);
        }
        final HashMap<String, TableInfo.Column> _columnsTSnapshot = new HashMap<String, TableInfo.Column>(10);
        // Key positions 1 and 2 for sync_id and business_id mirror PRIMARY KEY(`sync_id`,
        // `business_id`). Reversing the order in one place but not in the CREATE statement would
        // make this check throw.
        _columnsTSnapshot.put("sync_id", new TableInfo.Column("sync_id", "INTEGER", true, 1));
        _columnsTSnapshot.put("business_id", new TableInfo.Column("business_id", "INTEGER", true, 2));
        _columnsTSnapshot.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsTSnapshot.put("did", new TableInfo.Column("did", "TEXT", false, 0));
        _columnsTSnapshot.put("sync_cursor", new TableInfo.Column("sync_cursor", "INTEGER", true, 0));
        _columnsTSnapshot.put("data", new TableInfo.Column("data", "BLOB", false, 0));
        _columnsTSnapshot.put("notified", new TableInfo.Column("notified", "INTEGER", true, 0));
        _columnsTSnapshot.put("bucket", new TableInfo.Column("bucket", "INTEGER", false, 0));
        _columnsTSnapshot.put("data_type", new TableInfo.Column("data_type", "INTEGER", false, 0));
        _columnsTSnapshot.put("ts", new TableInfo.Column("ts", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSnapshot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSnapshot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSnapshot = new TableInfo("t_snapshot", _columnsTSnapshot, _foreignKeysTSnapshot, _indicesTSnapshot);
        final TableInfo _existingTSnapshot = TableInfo.read(_db, "t_snapshot");
        if (! _infoTSnapshot.equals(_existingTSnapshot)) {
          throw new IllegalStateException("Migration didn't properly handle t_snapshot(com.bytedance.sync.persistence.snapshot.Snapshot).\n"
                  + " Expected:\n" + _infoTSnapshot + "\n"
                  + " Found:\n" + _existingTSnapshot);
        }
        // Twelve columns are expected. sync_id and sync_cursor are key positions 1 and 2, and
        // business and ts are the only other NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsTSynclog = new HashMap<String, TableInfo.Column>(12);
        _columnsTSynclog.put("sync_id", new TableInfo.Column("sync_id", "INTEGER", true, 1));
        _columnsTSynclog.put("sync_cursor", new TableInfo.Column("sync_cursor", "INTEGER", true, 2));
        _columnsTSynclog.put("bucket", new TableInfo.Column("bucket", "INTEGER", false, 0));
        _columnsTSynclog.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsTSynclog.put("did", new TableInfo.Column("did", "TEXT", false, 0));
        _columnsTSynclog.put("business", new TableInfo.Column("business", "INTEGER", true, 0));
        _columnsTSynclog.put("data", new TableInfo.Column("data", "BLOB", false, 0));
        _columnsTSynclog.put("md5", new TableInfo.Column("md5", "TEXT", false, 0));
        _columnsTSynclog.put("consume_type", new TableInfo.Column("consume_type", "INTEGER", false, 0));
        _columnsTSynclog.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsTSynclog.put("data_type", new TableInfo.Column("data_type", "INTEGER", false, 0));
        _columnsTSynclog.put("ts", new TableInfo.Column("ts", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSynclog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSynclog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSynclog = new TableInfo("t_synclog", _columnsTSynclog, _foreignKeysTSynclog, _indicesTSynclog);
        final TableInfo _existingTSynclog = TableInfo.read(_db, "t_synclog");
        if (! _infoTSynclog.equals(_existingTSynclog)) {
          throw new IllegalStateException("Migration didn't properly handle t_synclog(com.bytedance.sync.persistence.intermediate.SyncLog).\n"
                  + " Expected:\n" + _infoTSynclog + "\n"
                  + " Found:\n" + _existingTSynclog);
        }
        // t_cursor is checked as the AckLog entity: sync_id is the single key column, and the
        // three cursor columns are not-null.
        final HashMap<String, TableInfo.Column> _columnsTCursor = new HashMap<String, TableInfo.Column>(7);
        _columnsTCursor.put("sync_id", new TableInfo.Column("sync_id", "INTEGER", true, 1));
        _columnsTCursor.put("bucket", new TableInfo.Column("bucket", "INTEGER", false, 0));
        _columnsTCursor.put("did", new TableInfo.Column("did", "TEXT", false, 0));
        _columnsTCursor.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsTCursor.put("server_cursor", new TableInfo.Column("server_cursor", "INTEGER", true, 0));
        _columnsTCursor.put("client_cursor", new TableInfo.Column("client_cursor", "INTEGER", true, 0));
        _columnsTCursor.put("report_cursor", new TableInfo.Column("report_cursor", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCursor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCursor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCursor = new TableInfo("t_cursor", _columnsTCursor, _foreignKeysTCursor, _indicesTCursor);
        final TableInfo _existingTCursor = TableInfo.read(_db, "t_cursor");
        if (! _infoTCursor.equals(_existingTCursor)) {
          throw new IllegalStateException("Migration didn't properly handle t_cursor(com.bytedance.sync.persistence.intermediate.AckLog).\n"
                  + " Expected:\n" + _infoTCursor + "\n"
                  + " Found:\n" + _existingTCursor);
        }
        final HashMap<String, TableInfo.Column> _columnsTUploadSynclog = new HashMap<String, TableInfo.Column>(8);
        // id is flagged not-null and key position 1, matching `id` INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL in createAllTables.
        _columnsTUploadSynclog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTUploadSynclog.put("business_id", new TableInfo.Column("business_id", "INTEGER", true, 0));
        _columnsTUploadSynclog.put("sync_id", new TableInfo.Column("sync_id", "INTEGER", true, 0));
        _columnsTUploadSynclog.put("cursor", new TableInfo.Column("cursor", "INTEGER", true, 0));
        _columnsTUploadSynclog.put("data", new TableInfo.Column("data", "BLOB", false, 0));
        _columnsTUploadSynclog.put("did", new TableInfo.Column("did", "TEXT", false, 0));
        _columnsTUploadSynclog.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsTUploadSynclog.put("bucket", new TableInfo.Column("bucket", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTUploadSynclog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTUploadSynclog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTUploadSynclog = new TableInfo("t_upload_synclog", _columnsTUploadSynclog, _foreignKeysTUploadSynclog, _indicesTUploadSynclog);
        final TableInfo _existingTUploadSynclog = TableInfo.read(_db, "t_upload_synclog");
        if (! _infoTUploadSynclog.equals(_existingTUploadSynclog)) {
          throw new IllegalStateException("Migration didn't properly handle t_upload_synclog(com.bytedance.sync.persistence.upload.UploadItem).\n"
                  + " Expected:\n" + _infoTUploadSynclog + "\n"
                  + " Found:\n" + _existingTUploadSynclog);
        }
      }
    }, "c9a3517b89cec458f6a2dd46eec677ae", "d0d16a8dc81a410cdce8cde480ec408f");
    // The SQLite helper gets the database file name from the configuration, with the
    // RoomOpenHelper above as its callback. The configured factory then creates the concrete
    // helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only writes to these five tables are reported to invalidation observers.
    return new InvalidationTracker(this, "t_business","t_snapshot","t_synclog","t_cursor","t_upload_synclog");
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, because the deletes and VACUUM below block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes either commit together or, if any statement throws, are rolled back by
      // endTransaction in the finally block.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_business`");
      _db.execSQL("DELETE FROM `t_snapshot`");
      _db.execSQL("DELETE FROM `t_synclog`");
      _db.execSQL("DELETE FROM `t_cursor`");
      _db.execSQL("DELETE FROM `t_upload_synclog`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in finally, so they run even when a delete failed. The FULL
      // checkpoint moves write-ahead-log content into the main file, and the returned cursor is
      // closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the compaction is skipped when the caller
      // still holds an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BusinessDao businessDao() {
    // Double-checked locking: the fast path returns without locking, and the second null test
    // inside the lock stops two racing threads from each creating a BusinessDao_Impl.
    if (_businessDao != null) {
      return _businessDao;
    } else {
      synchronized(this) {
        if(_businessDao == null) {
          _businessDao = new BusinessDao_Impl(this);
        }
        return _businessDao;
      }
    }
  }

  @Override
  public SnapshotDao snapshotDao() {
    // Same lazy, locked creation as businessDao, applied to the snapshot DAO.
    if (_snapshotDao != null) {
      return _snapshotDao;
    } else {
      synchronized(this) {
        if(_snapshotDao == null) {
          _snapshotDao = new SnapshotDao_Impl(this);
        }
        return _snapshotDao;
      }
    }
  }

  @Override
  public SyncLogDao syncLogDao() {
    // Same lazy, locked creation as businessDao, applied to the sync-log DAO.
    if (_syncLogDao != null) {
      return _syncLogDao;
    } else {
      synchronized(this) {
        if(_syncLogDao == null) {
          _syncLogDao = new SyncLogDao_Impl(this);
        }
        return _syncLogDao;
      }
    }
  }

  @Override
  public UploadDao uploadDao() {
    // Same lazy, locked creation as businessDao, applied to the upload DAO.
    if (_uploadDao != null) {
      return _uploadDao;
    } else {
      synchronized(this) {
        if(_uploadDao == null) {
          _uploadDao = new UploadDao_Impl(this);
        }
        return _uploadDao;
      }
    }
  }
}
