/*
 * Plain mutable record of one sync log entry: md5, sync, business and cursor numbers, status,
 * consume and data types, raw payload bytes, userId, did, ts and bucket.
 */
package com.bytedance.sync.persistence.intermediate;

import com.bytedance.sync.model.DataType;
import com.bytedance.sync.protocal.Bucket;
import com.bytedance.sync.protocal.ConsumeType;
import com.bytedance.sync.protocal.Status;

public class SyncLog {
    public String md5;

    public long syncId;

    public long business;

    public long syncCursor;

    public Status status;

    public ConsumeType consumeType;

    public DataType dataType;

    public byte[] data;

    public String userId;

    public String did;

    public long ts;

    public Bucket bucket;

}
