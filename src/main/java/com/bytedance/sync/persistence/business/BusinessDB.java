/*
 * Room entity for table t_business, with one row per business id holding its bucket and consume
 * type; the DAO queries reuse the column name constants, so each name is written in one place.
 */
package com.bytedance.sync.persistence.business;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.ConsumeType;

@Entity(tableName = BusinessDB.TABLE_NAME)
public class BusinessDB {
    public static final String TABLE_NAME = "t_business";
    public static final String BUSINESS_ID = "business_id";
    public static final String BUCKET = "bucket";
    public static final String CONSUME_TYPE = "consume_type";

    @PrimaryKey
    @ColumnInfo(name = BUSINESS_ID)
    public long businessId;

    @ColumnInfo(name = BUCKET)
    public Bucket bucket;

    @ColumnInfo(name = CONSUME_TYPE)
    public ConsumeType consumeType;
}
