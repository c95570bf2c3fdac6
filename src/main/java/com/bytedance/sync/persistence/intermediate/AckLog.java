/*
 * Plain mutable record of one cursor row: sync id, did, uid, bucket, and the client, server and
 * report cursors.
 */
package com.bytedance.sync.persistence.intermediate;

import com.bytedance.sync.protocal.Bucket;

public class AckLog {
    public long syncId;

    public String did;

    public String uid;

    public long clientCursor;

    public long serverCursor;

    public long reportCursor;

    public Bucket bucket;

}
