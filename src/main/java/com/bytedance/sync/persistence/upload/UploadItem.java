/*
 * Maps one row of t_upload_synclog, with a composite index on did, uid, sync_id and cursor in that
 * order.
 */
package com.bytedance.sync.persistence.upload;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.bytedance.sync.persistence.converter.BucketConverter;
import com.bytedance.sync.protocal.Bucket;

@Entity(tableName = "t_upload_synclog", indices = {@Index(value = {"did", "uid", "sync_id", "cursor"})})
public class UploadItem {
    // An id of 0 is inserted as NULL, so SQLite assigns the next row id.
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public long id;

    @ColumnInfo(name = "business_id")
    public long businessId;

    //同步id
    @ColumnInfo(name = "sync_id")
    public long syncId;
    //同步业务下发的cursor
    public long cursor;

    @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
    public byte[] data;

    public String did;

    public String uid;

    // Stored as the number BucketConverter gives for it.
    @TypeConverters(BucketConverter.class)
    public Bucket bucket;
}
