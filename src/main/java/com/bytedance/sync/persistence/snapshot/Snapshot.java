/*
 * Plain mutable record of one snapshot row: sync and business ids, userId, did, cursor, payload
 * bytes, notified mark, bucket, data type and ts.
 */
package com.bytedance.sync.persistence.snapshot;

import com.bytedance.sync.model.DataType;
import com.bytedance.sync.protocal.Bucket;

public class Snapshot {

    public long syncId;

    public long businessId;

    public String userId;

    public String did;

    public long cursor;

    public byte[] data;

    public long notified;

    public Bucket bucket;

    public DataType dataType;

    public long ts;


}
