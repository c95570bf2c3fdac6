/*
 * Declares the Room database type with one accessor for each of four DAOs; AppDatabase_Impl
 * supplies the concrete implementation.
 */
package com.bytedance.sync.persistence;

import androidx.room.RoomDatabase;

import com.bytedance.sync.persistence.business.BusinessDao;
import com.bytedance.sync.persistence.intermediate.SyncLogDao;
import com.bytedance.sync.persistence.snapshot.SnapshotDao;
import com.bytedance.sync.persistence.upload.UploadDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract BusinessDao businessDao();

    public abstract SnapshotDao snapshotDao();

    public abstract SyncLogDao syncLogDao();

    public abstract UploadDao uploadDao();
}
